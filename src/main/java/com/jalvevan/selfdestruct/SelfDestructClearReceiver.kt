package com.jalvevan.selfdestruct

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.repository.ChatRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Self-destruct clear trigger [BroadcastReceiver].
 * When [AlarmManager] fires, the alarm is considered triggered: regardless of whether
 * [ChatRepository.clearAllMessagesAndChatsForCurrentUser] succeeds or fails, the alarm
 * itself is considered triggered and we will not schedule a delayed retry here.
 */
@AndroidEntryPoint
class SelfDestructClearReceiver : Hilt_SelfDestructClearReceiver() {

    @Inject
    lateinit var chatRepository: ChatRepository

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != SELF_DESTRUCT_CLEAR_ACTION) return
        // goAsync keeps the broadcast alive while the clear runs off the main thread. Every path
        // below must call finish exactly once.
        val pendingResult = goAsync()
        val prefs = SelfDestructTimerContract.getPrefs(context)
        val expiryMs = prefs.getLong(SelfDestructTimerContract.KEY_EXPIRY_TIMESTAMP_MS, 0L)
        val option = prefs.getInt(SelfDestructTimerContract.KEY_SELF_DESTRUCT_TIMER_OPTION, 0)
        val now = System.currentTimeMillis()
        // Rechecks stored state because the alarm can fire after the timer was turned off or moved
        // later. Option 0 or expiry 0 means no timer.
        if (option != 0 && expiryMs > 0L && expiryMs <= now) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                try {
                    when (val result = chatRepository.clearAllMessagesAndChatsForCurrentUser()) {
                        is Result.Success -> {
                            // Zeroing all three keys makes later checks treat the timer as off, so
                            // a reschedule cancels instead of firing again.
                            prefs.edit()
                                .putInt(SelfDestructTimerContract.KEY_SELF_DESTRUCT_TIMER_OPTION, 0)
                                .putInt(SelfDestructTimerContract.KEY_SELF_DESTRUCT_TIMER_CUSTOM_DAYS, 0)
                                .putLong(SelfDestructTimerContract.KEY_EXPIRY_TIMESTAMP_MS, 0L)
                                .apply()
                            SelfDestructTimerManager.cancel(context)
                        }
                        is Result.Error -> { /* Local message/session clear failure: do not update timer state or schedule retry */ }
                        is Result.Loading -> { /* No-op */ }
                    }
                } finally {
                    // Runs after success, error or a thrown exception, so the broadcast is always
                    // released.
                    pendingResult.finish()
                }
            }
        } else {
            pendingResult.finish()
        }
    }
}
