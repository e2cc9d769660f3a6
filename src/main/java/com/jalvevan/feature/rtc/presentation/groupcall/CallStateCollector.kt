/*
 * Watches each CallUiState and ends the screen when the call is over. A call counts as over when
 * the tip text matches one of the local-end, group-end or start-failure resource strings, or when
 * callInfo turns null after it was seen once. The BooleanRef outlives single emissions, so the
 * null check only fires after a call has existed. The view model's exitEventSent flag is shared
 * with its reject and cancel paths.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import com.jalvevan.core.ui.R
import com.jalvevan.feature.rtc.data.model.CallUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 监听 CallUiState，识别通话结束后延迟发出退出事件
 */
internal class CallStateCollector(
    private val hadCallInfo: Ref.BooleanRef,
    private val viewModel: GroupCallViewModel
) : FlowCollector<CallUiState> {
    override suspend fun emit(state: CallUiState) {
        // Once set this never goes back to false, so a later null callInfo reads as the call
        // ending rather than one not yet started.
        if (state.callInfo != null) hadCallInfo.element = true

        val tip = state.tip ?: ""
        val ctx = viewModel.context

        // 本端主动结束（去掉末尾一个字符后按前缀匹配）
        val isActiveCallEnd =
            // 取消
            tip.startsWith(ctx.getString(R.string.call_end_you_cancelled).dropLast(1))
                    // 拒绝
                    || tip.startsWith(ctx.getString(R.string.call_end_you_rejected).dropLast(1))
                    // 挂断
                    || tip.startsWith(ctx.getString(R.string.call_end_you_hangup).dropLast(1))

        val isGroupCallEnd =
            // 群通话被取消
            tip.contains(ctx.getString(R.string.call_ended_group_cancelled))
                    // 通话已结束
                    || tip.contains(ctx.getString(R.string.call_ended))

        val isStartFailure =
            // 发起失败（只匹配格式参数之前的部分）
            tip.contains(ctx.getString(R.string.call_end_start_failed).substringBefore("%s"))
                    // 通话连接失败
                    || tip.contains(ctx.getString(R.string.call_ended_connection_failed))
                    // 网络错误导致通话结束
                    || tip.contains(ctx.getString(R.string.call_ended_network))

        // callInfo 变 null → 通话结束
        val callInfoNull = hadCallInfo.element && state.callInfo == null

        // 只发射一次 exitEvent
        if ((isActiveCallEnd || isGroupCallEnd || isStartFailure || callInfoNull) && !viewModel.exitEventSent) {
            // The flag is set before the delay, so states arriving during the 1500 ms wait cannot
            // start a second exit.
            viewModel.exitEventSent = true
            // 延迟退出，让用户先看到提示
            delay(1500L)
            // tryEmit does not suspend; it relies on the one-slot buffer of _exitEvent.
            viewModel._exitEvent.tryEmit(Unit)
        }
    }
}
