/*
 * Pushes every RTC message into the manager's message flow, suspending until the emit returns.
 */
package com.jalvevan.feature.rtc.data

import com.jalvevan.feature.rtc.data.model.RtcMessage

suspend fun SignalingManager.handleRtcMessage(message: RtcMessage) {
    _rtcMessageFlow.emit(message)
}
