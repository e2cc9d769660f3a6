/*
 * Waits delayMs, then runs onTimeout; if the coroutine is cancelled during the delay, the callback
 * never runs.
 */
package com.jalvevan.feature.rtc.data

internal class StartTimeoutAction(
    private val delayMs: Long,
    private val onTimeout: suspend () -> Unit
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(delayMs)
        onTimeout()
    }
}
