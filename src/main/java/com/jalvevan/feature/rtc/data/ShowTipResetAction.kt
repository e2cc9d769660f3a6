/*
 * Reads the UI state only after the delay, so fields changed during the wait survive the copy.
 */
package com.jalvevan.feature.rtc.data

// 提示显示指定时长后清除。
internal class ShowTipResetAction(
    private val durationMs: Long,
    private val callManager: CallManager
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(durationMs)
        callManager._uiState.value = callManager._uiState.value.copy(tip = null)
    }
}
