/*
 * Drives an email-binding screen: the UI writes email and code into one state flow, sendCode
 * requests a verification code and starts a resend countdown, and bindEmail submits both. Each
 * network call checks the email format locally first. Each outcome is reported through the message
 * field, which the UI resets with clearMessage.
 */
package com.jalvevan.feature.profile.presentation.bind

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.api.AuthApi
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.model.UserRequests
import com.jalvevan.core.network.model.auth.SendEmailCodeRequest
import com.jalvevan.core.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BindEmailViewModel @Inject constructor(
    private val userApi: UserApi,
    private val authApi: AuthApi,
    private val globalStateManager: GlobalStateManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Every change goes through update with copy, so writes from several coroutines each keep the
     * other fields.
     */
    private val _uiState = MutableStateFlow(BindEmailUiState())
    val uiState: StateFlow<BindEmailUiState> = _uiState.asStateFlow()
    
    /**
     * Kept so that a repeated successful send restarts the timer instead of leaving two loops
     * writing alternating countdown values.
     */
    private var countdownJob: Job? = null

    fun updateEmail(email: String) {
        // The input goes through InputValidator.clamp with a limit of 30 on every change.
        _uiState.update { it.copy(email = InputValidator.clamp(email, 30)) }
    }

    fun updateCode(code: String) {
        _uiState.update { it.copy(code = InputValidator.clamp(code, 6)) }
    }
    
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    private fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
        return email.matches(emailPattern.toRegex())
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // Emits 61 values, from 60 down to 0, one per second, so the state reaches 0 about 60
            // seconds after the send.
            for (i in 60 downTo 0) {
                _uiState.update { it.copy(countdown = i) }
                delay(1000)
            }
        }
    }

    fun sendCode() {
        val email = _uiState.value.email
        
        if (!isValidEmail(email)) {
            _uiState.update { it.copy(message = context.getString(R.string.input_email_hint)) }
            return
        }

        viewModelScope.launch {
            try {
                val response = authApi.sendEmailCode(
                    com.jalvevan.core.network.model.auth.SendEmailCodeRequest(email = email)
                )
                
                // Only a code of 200 counts as success. Any other code shows the server message,
                // or the generic failure text when that message is null.
                if (response.code == 200) {
                    _uiState.update { it.copy(message = context.getString(R.string.success_captcha_sent)) }
                    startCountdown()
                } else {
                    _uiState.update { it.copy(message = response.message ?: context.getString(R.string.error_send_failed)) }
                }
            } catch (e: Exception) {
                // Appends ": detail" only when the exception has a message.
                _uiState.update { it.copy(message = context.getString(R.string.error_send_failed) + (e.message?.let { msg -> ": $msg" } ?: "")) }
            }
        }
    }

    fun bindEmail() {
        val email = _uiState.value.email
        val code = _uiState.value.code

        if (!isValidEmail(email)) {
            _uiState.update { it.copy(message = context.getString(R.string.input_email_hint)) }
            return
        }
        // Only emptiness is checked here; the length limit of 6 is passed to InputValidator.clamp
        // in updateCode.
        if (code.isEmpty()) {
            _uiState.update { it.copy(message = context.getString(R.string.input_code_hint)) }
            return
        }

        viewModelScope.launch {
            // Set inside the coroutine, and every branch below resets it to false along with its
            // message.
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                val request = UserRequests.BindEmailRequest(email, code)
                val response = userApi.bindEmail(request)

                if (response.code == 200) {
                    // Called before the success state is published, so a refresh of user info is
                    // requested once the server confirms the binding.
                    globalStateManager.notifyRefreshUserInfo()
                    _uiState.update { 
                        it.copy(isLoading = false, message = context.getString(R.string.success_email_bind), success = true) 
                    }
                } else {
                    _uiState.update { 
                        it.copy(isLoading = false, message = response.message ?: context.getString(R.string.operation_failed)) 
                    }
                }
            } catch (e: Exception) {
                _uiState.update { 
                    it.copy(isLoading = false, message = context.getString(R.string.operation_failed) + (e.message?.let { msg -> ": $msg" } ?: "")) 
                }
            }
        }
    }
}
