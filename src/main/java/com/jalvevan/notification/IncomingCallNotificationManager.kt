/*
 * Builds, posts and removes the one incoming-call notification. showIncomingCall chooses title and
 * text from the event, then attaches three PendingIntents. Open (content and full-screen) and
 * accept both go to MainActivity with the call's extras. Reject is a broadcast handled by
 * IncomingCallActionReceiver. Posting, cancelling and isShowing all use the same fixed id, so the
 * last call shown is the one they act on.
 */
package com.jalvevan.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.jalvevan.R
import com.jalvevan.core.common.state.IncomingCallEvent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 来电通知（App 在后台时）
 *
 * 全屏通知：点击或全屏弹出打开来电页，「接听」直接进入通话页，「拒绝」交给
 * [IncomingCallActionReceiver]。MainActivity 从 Intent 的 EXTRA_* 读出来电信息。
 */
@Singleton
class IncomingCallNotificationManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "IncomingCallNotification"

        /** JalveVanApplication.CHANNEL_CALL_INCOMING */
        private const val CHANNEL_ID = "call_incoming_fullscreen_v1"
        private const val NOTIFICATION_ID = 20001

        private const val REQUEST_OPEN = 0
        private const val REQUEST_ACCEPT = 1
        private const val REQUEST_REJECT = 2

        // RtcCallForegroundService opens MainActivity by name in the same way.
        private const val MAIN_ACTIVITY = "com.jalvevan.MainActivity"

        /**
         * Both the open and the accept intents carry ACTION_OPEN_INCOMING_CALL. Only EXTRA_ACCEPT
         * tells them apart.
         */
        const val ACTION_OPEN_INCOMING_CALL = "com.jalvevan.action.OPEN_INCOMING_CALL"
        const val ACTION_REJECT_CALL = "com.jalvevan.action.REJECT_INCOMING_CALL"

        /**
         * These keys are written into the activity intents. EXTRA_IS_GROUP and EXTRA_GROUP_ID are
         * also written into the reject broadcast that IncomingCallActionReceiver reads.
         */
        const val EXTRA_CALLER_ID = "incoming_call_caller_id"
        const val EXTRA_CALLER_NAME = "incoming_call_caller_name"
        const val EXTRA_CALLER_AVATAR = "incoming_call_caller_avatar"
        const val EXTRA_MODE = "incoming_call_mode"
        const val EXTRA_IS_GROUP = "incoming_call_is_group"
        const val EXTRA_GROUP_ID = "incoming_call_group_id"
        const val EXTRA_GROUP_NAME = "incoming_call_group_name"
        /** true when the Accept button was tapped (NavigationEvent.IncomingCall.acceptFromNotification) */
        const val EXTRA_ACCEPT = "incoming_call_accept"
    }

    /**
     * Fetched again on each access from the injected application context rather than kept in a
     * field.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showIncomingCall(event: IncomingCallEvent) {
        // Any mode other than exactly "video" gets the voice invite text.
        val isVideo = event.mode == "video"
        val title: String
        val text: String
        // Example: a group event with groupName " " and inviterName null gets the call_incoming
        // title, and its text starts with callerName. A private call with a blank callerName gets
        // the same title fallback, while its text still starts with the blank name.
        if (event.isGroup) {
            title = event.groupName?.takeIf { it.isNotBlank() } ?: context.getString(R.string.call_incoming)
            text = "${event.inviterName ?: event.callerName} ${context.getString(R.string.call_group_invite_you)}"
        } else {
            title = event.callerName.ifBlank { context.getString(R.string.call_incoming) }
            text = "${event.callerName} ${context.getString(
                if (isVideo) R.string.call_tip_invite_video else R.string.call_tip_invite_voice
            )}"
        }

        // One PendingIntent serves as both content and full-screen intent, so a tap and a
        // full-screen launch reach MainActivity the same way, with accept false.
        val openIntent = activityPendingIntent(event, accept = false, REQUEST_OPEN)
        // A null groupId is sent as 0L, which the receiver treats as having no group id.
        val rejectIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_REJECT,
            // Addressed by package and action, so the manifest's receiver gets it while the app
            // is in the background.
            Intent(ACTION_REJECT_CALL).setPackage(context.packageName)
                .putExtra(EXTRA_IS_GROUP, event.isGroup)
                .putExtra(EXTRA_GROUP_ID, event.groupId ?: 0L),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The notification is ongoing and autoCancel is false, so neither a swipe nor a tap
        // removes it; it stays until cancelIncomingCall runs or a newer call replaces it. Reject
        // is added before accept, so it is listed first.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setAutoCancel(false)
            .setContentIntent(openIntent)
            .setFullScreenIntent(openIntent, true)
            .addAction(0, context.getString(R.string.call_reject), rejectIntent)
            .addAction(0, context.getString(R.string.call_accept), activityPendingIntent(event, accept = true, REQUEST_ACCEPT))
            .build()
        try {
            // One fixed id: a newer call replaces the notification of an earlier one.
            notificationManager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // Android 13+ without the notification permission.
            Log.w(TAG, "post incoming call notification failed", e)
        }
    }

    /**
     * Cancelling an id that has nothing posted has no effect, so the receiver calls this without
     * checking first.
     */
    fun cancelIncomingCall() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /** Whether a call's notification is still posted: nothing has opened, accepted or rejected it yet. */
    fun isShowing(): Boolean = notificationManager.activeNotifications.any { it.id == NOTIFICATION_ID }

    private fun activityPendingIntent(event: IncomingCallEvent, accept: Boolean, requestCode: Int): PendingIntent {
        val intent = Intent(ACTION_OPEN_INCOMING_CALL).apply {
            setClassName(context, MAIN_ACTIVITY)
            // NEW_TASK is required because context is the application context. SINGLE_TOP together
            // with CLEAR_TOP hands the intent to a running MainActivity through onNewIntent
            // instead of stacking another copy.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(EXTRA_CALLER_ID, event.callerId)
            putExtra(EXTRA_CALLER_NAME, event.callerName)
            putExtra(EXTRA_CALLER_AVATAR, event.callerAvatar)
            putExtra(EXTRA_MODE, event.mode)
            putExtra(EXTRA_IS_GROUP, event.isGroup)
            // The group id is written only when present, so a reader of a private call's intent
            // gets its own default value.
            event.groupId?.let { putExtra(EXTRA_GROUP_ID, it) }
            putExtra(EXTRA_GROUP_NAME, event.groupName)
            putExtra(EXTRA_ACCEPT, accept)
        }
        // Open and accept use different request codes, so their extras are not merged into one
        // PendingIntent.
        return PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
