/*
 * Retries a fallback offline-message pull by calling the manager's pullOfflineMessages() up to
 * four times and stopping at the first success. It resets the manager's offlineSyncJobRunning flag
 * whenever start() ends.
 */
package com.jalvevan.core.common.state

import android.util.Log
import kotlinx.coroutines.delay

private class OfflineSyncRetry(
        private val reason: String,
        private val manager: AppStateManager
) {
    /** 离线消息兜底补拉：按退避延迟重试 pullOfflineMessages()，结束后重置 offlineSyncJobRunning */
    suspend fun start() {
        try {
            Log.w("AppStateManager", "[离线消息] [兜底补拉] reason=$reason")
            // 带退避重试的离线消息拉取（首次立即拉取，失败后最多再重试3次）
            val retryDelays = listOf(0L, 2000L, 5000L, 10000L)
            var lastPullException: Exception? = null
            for ((index, delayMs) in retryDelays.withIndex()) {
                // The first delay is 0, so the first pull runs at once. If every attempt fails,
                // the waits add up to 2 + 5 + 10 = 17 seconds.
                if (delayMs > 0) delay(delayMs)
                try {
                    manager.pullOfflineMessages()
                    Log.w(
                            "AppStateManager",
                            "[离线消息] [兜底补拉] success at attempt=${index + 1} reason=$reason"
                    )
                    break
                } catch (e: Exception) {
                    // Failures are logged and swallowed, so start() returns normally even after
                    // the fourth failure.
                    lastPullException = e
                    Log.e(
                            "AppStateManager",
                            "[离线消息] [兜底补拉] failed attempt=${index + 1} reason=$reason msg=${lastPullException?.message}",
                            e
                    )
                }
            }
        } finally {
            // Resetting in finally also clears the flag when cancellation inside delay() ends the
            // loop early.
            manager.offlineSyncJobRunning = false
        }
    }
}
