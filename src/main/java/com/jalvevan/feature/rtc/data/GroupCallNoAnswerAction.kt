/*
 * Acts only while the current call is still in the calling state; any other state, or no current
 * call, makes invoking it do nothing.
 */
package com.jalvevan.feature.rtc.data

import com.jalvevan.feature.rtc.data.model.CallState
import kotlinx.coroutines.launch

// 群通话无人接听：仍处于呼叫中时取消群通话并结束本地通话。
internal class GroupCallNoAnswerAction(
    private val callManager: CallManager,
    private val groupId: Long
) {
    suspend operator fun invoke() {
        if (callManager._currentCall.value?.state == CallState.CALLING) {
            // The cancel signal runs in its own coroutine on the manager's scope, so local
            // teardown does not wait for it.
            callManager.scope.launch {
                callManager.signalingManager.cancelGroupCall(groupId)
            }
            callManager.endCall(callManager.str(RtcStringKey.CALL_GROUP_NOBODY_ANSWERED))
        }
    }
}
