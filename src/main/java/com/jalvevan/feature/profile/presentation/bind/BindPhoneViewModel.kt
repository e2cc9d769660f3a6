/*
 * Runs a phone-binding screen from one BindPhoneUiState flow, with these steps. requestSmsCode
 * checks the phone number, then opens a captcha dialog and loads an image.
 * confirmCaptchaAndSendSms verifies the typed captcha, requests an SMS code and starts a
 * countdown. bindPhone submits the phone and code, then signals a user-info refresh. Validation
 * errors and server results are reported through the message field, which the screen clears by
 * calling clearMessage.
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
import com.jalvevan.core.network.model.auth.SendSmsCodeRequest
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
class BindPhoneViewModel @Inject constructor(
    private val userApi: UserApi,
    private val authApi: AuthApi,
    private val globalStateManager: GlobalStateManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Every change goes through update, which retries on conflict, so coroutines that run at once
     * each keep the fields set by the others.
     */
    private val _uiState = MutableStateFlow(BindPhoneUiState())
    val uiState: StateFlow<BindPhoneUiState> = _uiState.asStateFlow()

    /**
     * Kept so that starting a new countdown cancels the running one; otherwise two loops would
     * write countdown in turn.
     */
    private var countdownJob: Job? = null

    private fun isValidPhone(phone: String): Boolean {
        // Needs exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more. For
        // example, 13812345678 passes, while 12812345678 fails on the second digit.
        return Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    private fun loadImageCaptcha(showDialog: Boolean) {
        viewModelScope.launch {
            try {
                // Opening the dialog starts with an empty input; a plain reload keeps what was typed
                _uiState.update {
                    it.copy(
                        showCaptchaDialog = showDialog,
                        isCaptchaLoading = true,
                        captchaInput = if (showDialog) "" else it.captchaInput
                    )
                }
                // On failure the previous captchaId and image stay in state; only the loading flag
                // and the message change.
                val response = authApi.getImageCaptcha()
                // Both checks must hold, so a 200 response with no data is treated as a failure.
                if (response.code == 200 && response.data != null) {
                    _uiState.update {
                        it.copy(isCaptchaLoading = false, captchaId = response.data!!.id, captchaImageBase64 = response.data!!.image)
                    }
                } else {
                    _uiState.update { it.copy(message = response.message ?: context.getString(R.string.error_load_failed), isCaptchaLoading = false) }
                }
            } catch (e: Exception) {
                // A non-null exception message is appended after a colon; for example, a timeout
                // error gives the base text, then ": " and the timeout text.
                _uiState.update { it.copy(message = context.getString(R.string.error_load_failed) + (e.message?.let { ": $it" } ?: ""), isCaptchaLoading = false) }
            }
        }
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // Writes 60 down to 0, which is 61 values one second apart, so the field reaches 0
            // about a minute after the SMS is sent.
            for (i in 60 downTo 0) {
                _uiState.update { it.copy(countdown = i) }
                delay(1000)
            }
        }
    }

    /**
     * Checks the phone first, then the code, and reports only the first failure. The code is
     * checked only for being empty, not for its length.
     */
    fun bindPhone() {
        val phone = _uiState.value.phone
        val code = _uiState.value.code

        if (!isValidPhone(phone)) {
            _uiState.update { it.copy(message = context.getString(R.string.input_phone_hint)) }
            return
        }
        if (code.isEmpty()) {
            _uiState.update { it.copy(message = context.getString(R.string.input_code_hint)) }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // isLoading is reset on every path below, including when an exception is thrown.
                val response = userApi.bindPhone(UserRequests.BindPhoneRequest(phone, code))
                if (response.code == 200) {
                    // Other observers are told to reload user info before success is set in this
                    // screen's state.
                    globalStateManager.notifyRefreshUserInfo()
                    _uiState.update { it.copy(isLoading = false, success = true, message = context.getString(R.string.success_phone_bind)) }
                } else {
                    _uiState.update { it.copy(isLoading = false, message = response.message ?: context.getString(R.string.operation_failed)) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = context.getString(R.string.operation_failed) + (e.message?.let { ": $it" } ?: "")) }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    fun confirmCaptchaAndSendSms() {
        val state = _uiState.value
        val phone = state.phone
        val captchaId = state.captchaId
        // Trimmed before the check, so input made only of spaces counts as blank.
        val captchaCode = state.captchaInput.trim()

        if (!isValidPhone(phone)) {
            _uiState.update { it.copy(message = context.getString(R.string.input_phone_hint)) }
            return
        }
        if (captchaId.isNullOrBlank() || captchaCode.isBlank()) {
            _uiState.update { it.copy(message = context.getString(R.string.captcha_image_hint)) }
            return
        }

        viewModelScope.launch {
            try {
                _uiState.update { it.copy(isCaptchaSubmitting = true) }

                // Passes only when data is exactly true; a null or false result is treated as a
                // wrong answer.
                val verifyResponse = authApi.verifyImageCaptcha(captchaId, captchaCode)
                if (verifyResponse.code != 200 || verifyResponse.data != true) {
                    _uiState.update { it.copy(message = context.getString(R.string.error_captcha), isCaptchaSubmitting = false) }
                    // A rejected captcha cannot be retried, so a fresh image is fetched and the
                    // typed input is cleared. isCaptchaSubmitting is already reset above.
                    loadImageCaptcha(true)
                    return@launch
                }

                val response = authApi.sendSmsCode(
                    SendSmsCodeRequest(phone, captchaId, captchaCode)
                )
                // The dialog closes in the same update as the success message, and the countdown
                // starts only after a successful send.
                if (response.code == 200) {
                    _uiState.update {
                        it.copy(
                            message = context.getString(R.string.success_captcha_sent),
                            showCaptchaDialog = false,
                            isCaptchaSubmitting = false
                        )
                    }
                    startCountdown()
                } else {
                    // On a failed send the dialog stays open with the same captcha, so the user
                    // can try again.
                    _uiState.update { it.copy(message = response.message ?: context.getString(R.string.error_send_failed), isCaptchaSubmitting = false) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(message = context.getString(R.string.error_send_failed) + (e.message?.let { ": $it" } ?: ""), isCaptchaSubmitting = false) }
            }
        }
    }

    /**
     * Hides the dialog but keeps captchaId and the typed input; the next requestSmsCode clears the
     * input and fetches a new image.
     */
    fun dismissCaptchaDialog() {
        _uiState.update {
            it.copy(
                showCaptchaDialog = false
            )
        }
    }

    fun refreshCaptcha() {
        // Passing true also clears the typed captcha, matching the dialog's first opening.
        loadImageCaptcha(showDialog = true)
    }

    fun requestSmsCode() {
        val phone = _uiState.value.phone
        if (!isValidPhone(phone)) {
            _uiState.update { it.copy(message = context.getString(R.string.input_phone_hint)) }
            return
        }
        loadImageCaptcha(showDialog = true)
    }

    fun updateCaptchaInput(value: String) {
        // The limits are 8 for the captcha, 6 for the SMS code and 11 for the phone; the phone
        // limit equals the digit count the phone check requires.
        _uiState.update { it.copy(captchaInput = InputValidator.clamp(value, 8)) }
    }

    fun updateCode(code: String) {
        _uiState.update { it.copy(code = InputValidator.clamp(code, 6)) }
    }

    fun updatePhone(phone: String) {
        _uiState.update { it.copy(phone = InputValidator.clamp(phone, 11)) }
    }
}
