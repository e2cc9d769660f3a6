/*
 * Handles the reject broadcast from the incoming-call notification. It ignores any other action,
 * removes the notification at once, and then sends the reject on an IO coroutine. A group call
 * with a positive id goes to rejectGroupCall, and every other case goes to rejectCall. A failed
 * Result is only logged.
 */
package com.jalvevan.notification

import android.content.Context
import android.content.Intent
import android.util.Log
import com.jalvevan.feature.rtc.data.CallManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 来电通知的「拒绝」按钮。「接听」要打开页面，由通知直接启动 MainActivity。
 */
@AndroidEntryPoint
class IncomingCallActionReceiver : Hilt_IncomingCallActionReceiver() {

    @Inject
    lateinit var callManager: CallManager

    @Inject
    lateinit var incomingCallNotificationManager: IncomingCallNotificationManager

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects callManager and the notification manager in its onReceive,
        // so super must run before either field is used.
        super.onReceive(context, intent)
        if (intent.action != IncomingCallNotificationManager.ACTION_REJECT_CALL) return
        incomingCallNotificationManager.cancelIncomingCall()
        val isGroup = intent.getBooleanExtra(IncomingCallNotificationManager.EXTRA_IS_GROUP, false)
        val groupId = intent.getLongExtra(IncomingCallNotificationManager.EXTRA_GROUP_ID, 0L)
        // goAsync keeps the broadcast alive until the reject signal has been sent.
        val pendingResult = goAsync()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                // groupId defaults to 0 when the extra is missing, so a group flag without a
                // usable id falls back to the one-to-one reject.
                val result = if (isGroup && groupId > 0L) {
                    callManager.rejectGroupCall(groupId)
                } else {
                    callManager.rejectCall()
                }
                if (result.isFailure) {
                    Log.w(TAG, "reject from notification failed: ${result.exceptionOrNull()?.message}")
                }
            } finally {
                // finish runs in finally, so the broadcast is released even when a reject call
                // throws.
                pendingResult.finish()
            }
        }
    }

    companion object {
        private const val TAG = "IncomingCallAction"
    }
}
