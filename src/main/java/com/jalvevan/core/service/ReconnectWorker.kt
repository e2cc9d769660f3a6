package com.jalvevan.core.service

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result as AppResult
import com.jalvevan.core.network.websocket.ConnectionState
import com.jalvevan.core.network.websocket.WebSocketManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 重连任务（WorkManager 周期任务，由 [KeepAliveManager] 调度）
 *
 * 已登录但 WebSocket 未连接时重连；accessToken 过期则先刷新。
 */
@HiltWorker
class ReconnectWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val webSocketManager: WebSocketManager,
    private val tokenManager: TokenManager,
    private val authProvider: ReconnectAuthProvider,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        if (!authProvider.isLoggedIn()) {
            Log.d(TAG, "not logged in, nothing to reconnect")
            return Result.success()
        }
        // A process that WorkManager started has not run AppStateManager's initialization yet;
        // the user id must be cached before messages arrive on the new connection.
        tokenManager.initCache()

        if (authProvider.isTokenExpired()) {
            Log.w(TAG, "access token expired, refreshing before reconnect")
            val refreshed = authProvider.refreshToken()
            if (refreshed is AppResult.Error) {
                // A refresh the server refused has ended the session: nothing is left to retry.
                return if (authProvider.isLoggedIn()) Result.retry() else Result.success()
            }
        }

        if (webSocketManager.connectionState.value is ConnectionState.Connected) {
            return Result.success()
        }
        webSocketManager.checkAndReconnect()
        val connected = withTimeoutOrNull(CONNECT_TIMEOUT_MS) {
            webSocketManager.connectionState.first { it is ConnectionState.Connected }
        }
        Log.w(TAG, "reconnect ${if (connected != null) "succeeded" else "timed out"}, userId=${tokenManager.getUserId()}")
        return if (connected != null) Result.success() else Result.retry()
    }

    companion object {
        private const val TAG = "ReconnectWorker"
        private const val CONNECT_TIMEOUT_MS = 15_000L
    }
}
