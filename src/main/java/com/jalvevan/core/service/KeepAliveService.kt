package com.jalvevan.core.service

import android.app.Notification
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.core.ui.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 保活前台服务
 *
 * 常驻通知让进程在后台保持前台优先级，每次启动时检查 WebSocket 连接（必要时先刷新 Token）。
 */
@AndroidEntryPoint
class KeepAliveService : Hilt_KeepAliveService() {

    @Inject
    lateinit var webSocketManager: WebSocketManager

    @Inject
    lateinit var authProvider: ReconnectAuthProvider

    @Inject
    lateinit var notificationConfig: KeepAliveNotificationConfig

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Hilt injects the fields in super.onCreate(), so the notification can use the config.
     */
    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch { ensureConnected() }
        // A system restart after the process is killed brings the service, and with it the
        // connection check, back.
        return START_STICKY
    }

    private suspend fun ensureConnected() {
        if (!authProvider.isLoggedIn()) {
            Log.w(TAG, "not logged in, stopping keep-alive")
            stopSelf()
            return
        }
        if (authProvider.isTokenExpired()) {
            val refreshed = authProvider.refreshToken()
            if (refreshed is Result.Error) {
                // The socket would be refused with the old token; the next start or the periodic
                // ReconnectWorker tries again.
                Log.w(TAG, "token refresh failed: ${refreshed.message}")
                return
            }
        }
        webSocketManager.checkAndReconnect()
    }

    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(notificationConfig.smallIconResId)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.keep_alive_notification_text))
            .setContentIntent(notificationConfig.getLaunchPendingIntent(this))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val TAG = "KeepAliveService"
        private const val NOTIFICATION_ID = 10001
        // The low-importance channel JalveVanApplication creates (CHANNEL_SERVICE).
        private const val CHANNEL_ID = "service_channel"
    }
}
