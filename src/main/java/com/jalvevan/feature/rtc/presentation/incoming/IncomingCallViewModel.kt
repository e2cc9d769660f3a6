/*
 * Holds the state of the incoming-call screen and turns user actions and RTC messages into
 * CallManager calls. initialize must run first: it fills the state, registers the call with
 * CallManager and starts collecting RTC messages from GlobalStateManager. Cancel, hang-up and
 * failure messages end the call and set shouldClose with a tip for the screen. acceptCall only
 * stops the ringtone and leaves navigation to its callback, while rejectCall sends a rejection
 * over signaling before ending the call locally. Both refuse to act while callerId is still 0.
 */
package com.jalvevan.feature.rtc.presentation.incoming

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.feature.rtc.data.CallManager
import com.jalvevan.feature.rtc.data.SignalingManager
import com.jalvevan.feature.rtc.data.model.CallMode
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class IncomingCallViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val signalingManager: SignalingManager,
    private val globalStateManager: GlobalStateManager,
    private val callManager: CallManager
) : ViewModel() {

    companion object {
        private const val TAG = "JalveVan"
    }

    /**
     * A callerId of 0 marks state that initialize has not filled yet; acceptCall and rejectCall
     * both check for it.
     */
    data class UiState(
        val callerName: String = "",
        val callerAvatar: String = "",
        val callMode: CallMode = CallMode.VOICE,
        val callerId: Long = 0,
        val isProcessing: Boolean = false,
        val shouldClose: Boolean = false,
        val tip: String? = null,
        val closedByMinimize: Boolean = false
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    fun initialize(
        callerId: Long,
        callerName: String,
        callerAvatar: String,
        mode: String
    ) {
        /**
         * Only the exact string "video" selects VIDEO, so "VIDEO" or an empty string falls back to
         * VOICE.
         */
        val callMode = if (mode == "video") CallMode.VIDEO else CallMode.VOICE
        _uiState.value = _uiState.value.copy(
            callerId = callerId,
            callerName = callerName,
            callerAvatar = callerAvatar,
            callMode = callMode
        )
        callManager.receiveCall(callerId, callerName, callerAvatar, callMode)
        observeRtcMessages()
    }

    private fun observeRtcMessages() {
        viewModelScope.launch {
            globalStateManager.rtcMessageEvent.collect { msg ->
                when (msg.type) {
                    // Caller cancelled the call
                    104 -> {
                        callManager.endCall("对方已取消")
                        _uiState.value = _uiState.value.copy(shouldClose = true, tip = "对方已取消")
                    }
                    // Remote side hung up
                    106 -> {
                        callManager.endCall("对方已挂断")
                        _uiState.value = _uiState.value.copy(shouldClose = true, tip = "对方已挂断")
                    }
                    // Call failed
                    105 -> {
                        // The message content becomes both the end reason and the tip, with the
                        // default text used only when content is empty.
                        callManager.endCall(msg.content.ifEmpty { "通话失败" })
                        _uiState.value = _uiState.value.copy(
                            shouldClose = true,
                            tip = msg.content.ifEmpty { "通话失败" }
                        )
                    }
                }
            }
        }
    }

    fun acceptCall(onNavigateToCall: () -> Unit) {
        val state = _uiState.value
        if (state.callerId == 0L) {
            Log.e(TAG, "[来电] 接听失败: callerId 无效")
            return
        }
        _uiState.value = _uiState.value.copy(isProcessing = true)
        callManager.stopRingtone()
        // No signaling is sent here, and isProcessing stays true after navigation.
        onNavigateToCall()
    }

    fun rejectCall(onComplete: () -> Unit) {
        val callerId = _uiState.value.callerId
        if (callerId == 0L) {
            Log.e(TAG, "[来电] 拒绝失败: callerId 无效")
            // onComplete still runs so the screen can close even without a valid caller.
            onComplete()
            return
        }
        _uiState.value = _uiState.value.copy(isProcessing = true)

        viewModelScope.launch {
            // A failed rejection is only logged; the call is still ended locally and onComplete
            // runs either way.
            signalingManager.rejectPrivateCall(callerId).onFailure {
                Log.e(TAG, "[来电] 拒绝失败: ${it.message}")
            }
            callManager.endCall("您已拒绝通话")
            onComplete()
        }
    }

    fun showFloatingWindow() {
        // CallManager is given the application context before the floating window is shown.
        callManager.ensureAppContext(context)
        callManager.showFloatingWindow()
    }

    override fun onCleared() {
        super.onCleared()
    }
}
