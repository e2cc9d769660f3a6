/*
 * A one-shot suspend action that reads the target from the held call info, then uses the call
 * manager's signaling and teardown.
 */
package com.jalvevan.feature.rtc.data

import com.jalvevan.feature.rtc.data.model.CallInfo

// 接听超时：通知对方通话失败，然后结束本地通话。
internal class AcceptCallTimeoutAction(
    private val callManager: CallManager,
    private val callInfo: CallInfo
) {
    suspend operator fun invoke() {
        val targetId = callInfo.targetId
        // The peer is sent the same timeout text that becomes the local end reason.
        callManager.signalingManager.failedPrivateCall(
            targetId,
            callManager.str(RtcStringKey.CALL_END_TIMEOUT)
        )
        callManager.endCall(callManager.str(RtcStringKey.CALL_END_TIMEOUT))
    }
}
