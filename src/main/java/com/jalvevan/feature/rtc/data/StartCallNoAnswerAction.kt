/*
 * In a private call with no answer, the peer is sent the no-answer reason string, while local
 * teardown uses a separate no-answer string.
 */
package com.jalvevan.feature.rtc.data

// 呼叫无人接听：通知对方通话失败，然后结束本地通话。
internal class StartCallNoAnswerAction(
    private val callManager: CallManager,
    private val targetId: Long
) {
    suspend operator fun invoke() {
        callManager.signalingManager.failedPrivateCall(
            targetId,
            callManager.str(RtcStringKey.CALL_END_NO_ANSWER_REASON)
        )
        callManager.endCall(callManager.str(RtcStringKey.CALL_END_NO_ANSWER))
    }
}
