/*
 * Keeps an ongoing call in a foreground service and, when the app may draw overlays, shows or
 * refreshes a floating call window. Callers build intents with the companion factories, which pack
 * FloatingParams into extras. onStartCommand unpacks them, posts the notification through
 * startForeground, creates one FloatingViewManager on first use and passes the params to it. The
 * stop action and onDestroy both remove the window and stop the service. The channel is created in
 * onCreate, so it exists before any startForeground call.
 */
package com.jalvevan.feature.rtc.presentation.floating

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.jalvevan.feature.R
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.model.FloatingParams
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 前台服务：悬浮窗显示与通话保活
 */
@AndroidEntryPoint
class RtcCallForegroundService : Hilt_RtcCallForegroundService() {

    @Inject
    lateinit var callManager: CallManager

    /**
     * Null until the first start that carries params. It is reset to null on stop, so a later
     * start builds a fresh manager.
     */
    private var floatingViewManager: FloatingViewManager? = null

    override fun onCreate() {
        super.onCreate()
        // On API 26+ the channel must exist before startForeground posts a notification on
        // CHANNEL_ID.
        createNotificationChannel()
    }

    override fun onDestroy() {
        // Removes the window before the base class tears the service down.
        removeFloatingAndStop()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent is what the system delivers when it restarts this START_STICKY service. It
        // is ignored: the window and foreground state are left untouched.
        if (intent == null) {
            return START_NOT_STICKY
        }
        // Only the stop action is special-cased. Start, update and any other action all fall
        // through to the same show-or-update path.
        when (intent.action) {
            ACTION_STOP_FLOATING -> {
                removeFloatingAndStop()
                return START_NOT_STICKY
            }
        }
        val params = fromIntent(intent)
        if (params == null) {
            removeFloatingAndStop()
            return START_NOT_STICKY
        }
        // Checked on every command, so if permission is granted between updates, the next update
        // switches both the notification text and the window.
        val canOverlay = OverlayPermissionHelper.canDrawOverlays(this)
        // Re-posting under the same NOTIFICATION_ID replaces the previous notification instead of
        // adding another.
        startForeground(NOTIFICATION_ID, buildNotification(params, canOverlay))
        if (floatingViewManager == null) {
            floatingViewManager = FloatingViewManager(applicationContext, callManager)
        }
        // Without overlay permission the manager still exists but shows nothing. The notification
        // then leads to the permission screen instead.
        if (canOverlay) {
            floatingViewManager?.showOrUpdate(params)
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun buildNotification(params: FloatingParams, canOverlay: Boolean): Notification {
        // With overlay permission, tapping reopens MainActivity with the call extras. Their
        // literal keys match the EXTRA_ values used by this service. Without permission, the tap
        // opens the overlay permission request, or plain MainActivity when the helper returns
        // null.
        val mainIntent = if (canOverlay) {
            Intent().apply {
                setClassName(this@RtcCallForegroundService, "com.jalvevan.MainActivity")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("open_call_from_floating", true)
                putExtra("is_group", params.isGroup)
                putExtra("target_id", params.targetId)
                putExtra("target_name", params.targetName)
                putExtra("target_avatar", params.targetAvatar)
                putExtra("is_video", params.isVideo)
                putExtra("is_host", params.isHost)
            }
        } else {
            OverlayPermissionHelper.getIntentToRequestOverlayPermission(this)
                ?: Intent().apply {
                    setClassName(this@RtcCallForegroundService, "com.jalvevan.MainActivity")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuild overwrites the extras of the
        // same PendingIntent rather than creating a new one.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val text = if (canOverlay) {
            getString(R.string.rtc_floating_notification_body)
        } else {
            getString(R.string.rtc_floating_notification_no_overlay)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.rtc_floating_notification_title))
            .setContentText(text)
            .setSmallIcon(android.R.drawable.ic_menu_call)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .build()
    }

    private fun createNotificationChannel() {
        // Below API 26 there are no channels, and NotificationCompat ignores CHANNEL_ID.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.rtc_floating_notification_channel),
                NotificationManager.IMPORTANCE_LOW
            ).apply { setShowBadge(false) }
            (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.createNotificationChannel(channel)
        }
    }

    /**
     * Missing extras fall back to defaults: false for flags, 0L for id and duration, and "" for
     * the name and avatar strings.
     */
    private fun fromIntent(intent: Intent): FloatingParams? {
        return FloatingParams(
            isGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false),
            targetId = intent.getLongExtra(EXTRA_TARGET_ID, 0L),
            targetName = intent.getStringExtra(EXTRA_TARGET_NAME) ?: "",
            targetAvatar = intent.getStringExtra(EXTRA_TARGET_AVATAR) ?: "",
            isVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO, false),
            isConnected = intent.getBooleanExtra(EXTRA_IS_CONNECTED, false),
            durationSeconds = intent.getLongExtra(EXTRA_DURATION, 0L),
            isHost = intent.getBooleanExtra(EXTRA_IS_HOST, false)
        )
    }

    private fun removeFloatingAndStop() {
        floatingViewManager?.remove()
        floatingViewManager = null
        // STOP_FOREGROUND_REMOVE also takes the ongoing notification down.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    companion object {
        const val ACTION_START_FLOATING = "com.jalvevan.rtc.START_FLOATING"
        const val ACTION_STOP_FLOATING = "com.jalvevan.rtc.STOP_FLOATING"

        const val ACTION_UPDATE_FLOATING = "com.jalvevan.rtc.UPDATE_FLOATING"
        private const val EXTRA_IS_GROUP = "is_group"
        private const val EXTRA_TARGET_ID = "target_id"
        private const val EXTRA_TARGET_NAME = "target_name"
        private const val EXTRA_TARGET_AVATAR = "target_avatar"
        private const val EXTRA_IS_VIDEO = "is_video"
        private const val EXTRA_IS_CONNECTED = "is_connected"
        private const val EXTRA_DURATION = "duration"
        private const val EXTRA_IS_HOST = "is_host"

        private const val CHANNEL_ID = "rtc_call_foreground"
        private const val NOTIFICATION_ID = 9001

        /**
         * Null params produce a stop intent and non-null params produce an update intent. The
         * extras written here use the same keys fromIntent reads.
         */
        fun createStartOrUpdateIntent(context: Context, params: FloatingParams?): Intent {
            return Intent(context, RtcCallForegroundService::class.java).apply {
                action = if (params != null) ACTION_UPDATE_FLOATING else ACTION_STOP_FLOATING
                if (params != null) {
                    putExtra(EXTRA_IS_GROUP, params.isGroup)
                    putExtra(EXTRA_TARGET_ID, params.targetId)
                    putExtra(EXTRA_TARGET_NAME, params.targetName)
                    putExtra(EXTRA_TARGET_AVATAR, params.targetAvatar)
                    putExtra(EXTRA_IS_VIDEO, params.isVideo)
                    putExtra(EXTRA_IS_CONNECTED, params.isConnected)
                    putExtra(EXTRA_DURATION, params.durationSeconds)
                    putExtra(EXTRA_IS_HOST, params.isHost)
                }
            }
        }

        /**
         * Equivalent to createStartOrUpdateIntent(context, null).
         */
        fun createStopFloatingIntent(context: Context): Intent {
            return Intent(context, RtcCallForegroundService::class.java).apply {
                action = ACTION_STOP_FLOATING
            }
        }
    }
}
