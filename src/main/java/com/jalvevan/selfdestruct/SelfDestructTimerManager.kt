package com.jalvevan.selfdestruct

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Self-destruct timer background clearing: if the timer has expired,
 * trigger a clear broadcast immediately; otherwise set an RTC_WAKEUP alarm for the due time.
 */
object SelfDestructTimerManager {

    /**
     * The fixed request code and identical intent make schedule and cancel refer to the same
     * PendingIntent, so at most one alarm is pending.
     */
    private const val REQUEST_CODE = 8921

    /**
     * Used when the deadline has already passed. The receiver still rechecks the stored option and
     * expiry before clearing.
     */
    private fun triggerClear(context: Context) {
        context.sendBroadcast(
            Intent(context, SelfDestructClearReceiver::class.java).apply { action = SELF_DESTRUCT_CLEAR_ACTION }
        )
    }

    fun cancel(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, SelfDestructClearReceiver::class.java).apply { action = SELF_DESTRUCT_CLEAR_ACTION }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.cancel(pendingIntent)
    }

    /**
     * If option != 0 and the expiry timestamp has passed, trigger a clear immediately;
     * if it lies in the future, schedule the alarm; otherwise cancel the alarm.
     */
    fun checkAndClearIfNeeded(context: Context) {
        val prefs = SelfDestructTimerContract.getPrefs(context)
        val option = prefs.getInt(SelfDestructTimerContract.KEY_SELF_DESTRUCT_TIMER_OPTION, 0)
        val expiryTimestampMs = prefs.getLong(SelfDestructTimerContract.KEY_EXPIRY_TIMESTAMP_MS, 0L)
        val now = System.currentTimeMillis()
        // Either a disabled option or a missing expiry drops any pending alarm instead of leaving
        // a stale one.
        if (option == 0) {
            cancel(context)
            return
        }
        if (expiryTimestampMs <= 0L) {
            cancel(context)
            return
        }
        if (expiryTimestampMs <= now) {
            triggerClear(context)
        } else {
            schedule(context, expiryTimestampMs)
        }
    }

    /**
     * Set the RTC_WAKEUP alarm for the expiry timestamp, or trigger a clear right away if it has already passed.
     */
    fun schedule(context: Context, expiryTimestampMs: Long) {
        // Cancel first so an expiry that is already past leaves no earlier alarm behind.
        cancel(context)
        if (expiryTimestampMs <= System.currentTimeMillis()) {
            triggerClear(context)
            return
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, SelfDestructClearReceiver::class.java).apply { action = SELF_DESTRUCT_CLEAR_ACTION }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Exact and allowed while idle, so the clear is not deferred past the deadline. RTC_WAKEUP
        // uses wall-clock time, the same clock as System.currentTimeMillis.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            expiryTimestampMs,
            pendingIntent
        )
    }
}
