/*
 * Bridges the shared RTC event stream into the call feature one event at a time, because emit
 * waits for the call manager's handler to return; every event field is carried over unchanged.
 */
package com.jalvevan.feature.rtc.data

import com.jalvevan.core.common.state.RtcMessageEvent
import com.jalvevan.feature.rtc.data.model.RtcMessage
import kotlinx.coroutines.flow.FlowCollector

internal class RtcMessageCollector(
    private val callManager: CallManager
) : FlowCollector<RtcMessageEvent> {
    override suspend fun emit(event: RtcMessageEvent) {
        // 将收到的 RTC 事件转换为 RtcMessage 交给 CallManager 处理
        callManager.handleRtcMessage(
            RtcMessage(
                type = event.type,
                sendId = event.sendId,
                recvId = event.recvId,
                groupId = event.groupId,
                content = event.content,
                sendNickName = event.sendNickName,
                headImage = event.headImage,
                selfSend = event.selfSend
            )
        )
    }
}
