/*
 * Drives the settings screen by gathering the user's server switches and the local teenager,
 * battery and self-destruct settings into one state flow, and by writing changes back. Server
 * switches change state only after the server answers code 200. The self-destruct choice is saved
 * to shared preferences, copied into state and turned into a one-shot alarm that broadcasts a
 * clear action to a receiver at the expiry time. Scheduling and cancelling build the same
 * broadcast PendingIntent, so a later choice replaces or removes the earlier alarm.
 */
package com.jalvevan.feature.profile.presentation.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.network.api.UserApi
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val userApi: UserApi,
    private val tokenManager: TokenManager,
    private val appStateManager: AppStateManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    // Counts switch changes the server confirmed. The screen loads on open and on every resume, so a
    // load sent before a change can answer after it; its old flags then do not replace the new ones.
    private var confirmedSwitchChanges = 0

    init {
        loadSettings()
    }

    /**
     * Builds a PendingIntent equal to the one scheduleExactClear registers (same action,
     * component, request code and flags), so AlarmManager matches and removes that alarm; with
     * none set, cancel does nothing.
     */
    private fun cancelScheduledClear(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val clearIntent = Intent("com.jalvevan.action.SELF_DESTRUCT_CLEAR").apply {
            component = ComponentName(context.packageName, "com.jalvevan.selfdestruct.SelfDestructClearReceiver")
        }
        val clearPendingIntent = PendingIntent.getBroadcast(
            context,
            8921,
            clearIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.cancel(clearPendingIntent)
    }

    /**
     * Reads the file and keys that setSelfDestructOption writes; with nothing saved all three
     * values are 0, the same as option 0 with no expiry.
     */
    private fun loadSelfDestructFromLocal() {
        val prefs = context.getSharedPreferences("self_destruct_timer", Context.MODE_PRIVATE)
        val storedOption = prefs.getInt("self_destruct_timer_option", 0)
        val storedCustomDays = prefs.getInt("self_destruct_timer_custom_days", 0)
        val storedExpiryTimestampMs = prefs.getLong("self_destruct_timer_expiry_timestamp_ms", 0L)

        _uiState.update {
            it.copy(
                selfDestructOption = storedOption,
                selfDestructCustomDays = storedCustomDays,
                selfDestructExpiryTimestampMs = storedExpiryTimestampMs
            )
        }
    }

    private fun loadSettings() {
        viewModelScope.launch {
            // A failed profile request skips only the server values; the teenager, battery and
            // self-destruct settings still load.
            try {
                val changesBefore = confirmedSwitchChanges
                val response = userApi.getSelfInfo()
                // Server values apply only on code 200 with data and no switch change confirmed in
                // the meantime. Otherwise the previous values stay, while the local settings below
                // still load.
                if (response.code == 200 && response.data != null && changesBefore == confirmedSwitchChanges) {
                    val userData = response.data!!
                    // Сохраняем настройку audioTip в глобальное состояние
                    appStateManager.setAudioTipEnabled(userData.isAudioTip)
                    
                    _uiState.update { it.copy(
                        isManualApprove = userData.isManualApprove,
                        isAudioTip = userData.isAudioTip
                    ) }
                }
            } catch (e: Exception) {
                // Ignore
            }
            // Runs only after the server request has finished or failed, since both blocks share
            // one coroutine, so a slow request also delays the local values.
            try {
                
                // Проверяем подростковый режим из локального хранилища
                val prefs = context.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE)
                // The key includes the current user ID, so each account on the device keeps its
                // own flag; a missing key reads as off.
                val isTeenagerEnabled = prefs.getBoolean(
                    "chats-app-${tokenManager.getUserId()}-teenagerMode_enabled",
                    false
                )
                
                _uiState.update { it.copy(isTeenagerModeEnabled = isTeenagerEnabled) }
                
                // Проверяем разрешение на исключения из энергосбережения
                checkBatteryOptimization()
                loadSelfDestructFromLocal()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * Replaces any pending clear alarm with one at expiryTimestampMs, or fires the clear at once
     * when that time has already passed.
     */
    private fun scheduleExactClear(context: Context, expiryTimestampMs: Long) {
        val now = System.currentTimeMillis()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val clearIntent = Intent("com.jalvevan.action.SELF_DESTRUCT_CLEAR").apply {
            component = ComponentName(context.packageName, "com.jalvevan.selfdestruct.SelfDestructClearReceiver")
        }
        val clearPendingIntent = PendingIntent.getBroadcast(
            context,
            8921,
            clearIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Очищаем предыдущий запланированный таймер
        cancelScheduledClear(context)

        if (expiryTimestampMs <= now) {
            context.sendBroadcast(clearIntent)
            return
        }

        try {
            // From API 31 exact alarms need permission; without it an inexact alarm is set, which
            // the system may deliver later than the expiry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, expiryTimestampMs, clearPendingIntent)
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, expiryTimestampMs, clearPendingIntent)
            }
        } catch (e: SecurityException) {
            // If the exact call is refused anyway, an inexact alarm is still set rather than none.
            alarmManager.set(AlarmManager.RTC_WAKEUP, expiryTimestampMs, clearPendingIntent)
        }
    }

    fun checkBatteryOptimization() {
        val isOptimized = appStateManager.isIgnoringBatteryOptimizations()
        _uiState.update { it.copy(isBatteryOptimized = isOptimized) }
    }

    fun refresh() {
        loadSettings()
    }

    fun requestBatteryOptimization() {
        appStateManager.requestIgnoreBatteryOptimizations()
    }

    /**
     * The switch changes only on code 200; another code or an exception keeps the old value, and
     * the counter bump stops an older in-flight load from overwriting the new one.
     */
    fun setAudioTip(enabled: Boolean) {
        viewModelScope.launch {
            try {
                val response = userApi.setAudioTip(enabled)
                if (response.code == 200) {
                    confirmedSwitchChanges++
                    _uiState.update { it.copy(isAudioTip = enabled) }
                    // Keeps the global audio-tip flag in step, as loadSettings does with the
                    // server value.
                    appStateManager.setAudioTipEnabled(enabled)
                }
            } catch (e: Exception) { }
        }
    }

    /**
     * Same confirm-then-apply flow as setAudioTip, without a global flag.
     */
    fun setManualApprove(enabled: Boolean) {
        viewModelScope.launch {
            try {
                val response = userApi.setManualApprove(enabled)
                if (response.code == 200) {
                    confirmedSwitchChanges++
                    _uiState.update { it.copy(isManualApprove = enabled) }
                }
            } catch (e: Exception) { }
        }
    }

    /**
     * Local only, with no server call: the choice is saved, shown and scheduled in one synchronous
     * pass.
     */
    fun setSelfDestructOption(option: Int, customDays: Int) {
        val prefs = context.getSharedPreferences("self_destruct_timer", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // Options 1 to 3 are fixed presets; option 4 clamps customDays to 1..365, so 0 becomes 1
        // and 500 becomes 365; any other option gives 0 days.
        val normalizedDays = when (option) {
            1 -> 1
            2 -> 7
            3 -> 30
            4 -> customDays.coerceIn(1, 365)
            else -> 0
        }
        // Multiplying by a Long keeps the math in Long: option 2 gives now + 7 × 86,400,000 = now
        // + 604,800,000 ms. Zero days means no expiry.
        val expiryTimestampMs = if (option == 0 || normalizedDays <= 0) 0L else now + (normalizedDays * 86_400_000L)

        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new values for a later loadSelfDestructFromLocal.
        prefs.edit()
            .putInt("self_destruct_timer_option", option)
            .putInt("self_destruct_timer_custom_days", if (option == 0) 0 else normalizedDays)
            .putLong("self_destruct_timer_expiry_timestamp_ms", expiryTimestampMs)
            .apply()

        _uiState.update {
            it.copy(
                selfDestructOption = option,
                selfDestructCustomDays = if (option == 0) 0 else normalizedDays,
                selfDestructExpiryTimestampMs = expiryTimestampMs
            )
        }

        // A zero expiry, from option 0 or an unrecognized option, only cancels; an unrecognized
        // option is still stored as given, with 0 days.
        if (expiryTimestampMs > 0L) {
            scheduleExactClear(context, expiryTimestampMs)
        } else {
            cancelScheduledClear(context)
        }
    }
}
