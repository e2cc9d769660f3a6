/*
 * Runs a phone-number login screen as one state machine held in a single LoginUiState flow, moving
 * between the Phone, PasswordLogin, VerifyCode and SetPassword steps. checkPhone sends registered
 * numbers to password login and sends an SMS code to unregistered ones. From the password step the
 * user can branch into SMS login or forgot-password; both reach the code step with flags that
 * decide what verifyCode and register do and where back navigation goes. Repository calls run in
 * viewModelScope with isLoading set around them, and one countdownJob drives the resend timer.
 * Successful password logins save the phone and password through TokenManager, and init reads them
 * back to prefill the form.
 */
package com.jalvevan.feature.auth.presentation.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.model.auth.ResetPasswordRequest
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import com.jalvevan.core.common.manager.TokenManager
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
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val tokenManager: TokenManager,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Every handler changes state through update with copy, never by assigning value. A countdown
     * tick and a repository result can therefore land close together without either overwriting
     * the fields the other set.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * Holds at most one timer. startCountdown cancels the previous job before launching a new one.
     * Back navigation and a successful verification also cancel it, so stale ticks cannot rewrite
     * countdownSeconds after the step is left.
     */
    private var countdownJob: Job? = null

    init {
        // Runs once when the ViewModel is created, so stored credentials are already in state
        // before the UI first collects uiState.
        loadStoredPhone()
    }

    // 恢复上次保存的手机号（只保留数字，截取前11位）与密码
    private fun loadStoredPhone() {
        // When nothing is stored, the state keeps its defaults. A restored login also marks the
        // agreement as accepted, so checkPhone will not stop on the agreement check.
        tokenManager.getStoredCredentials()?.let { creds ->
            _uiState.update {
                // Uses the same normalization as updatePhone, for example "+1 555-000-1234"
                // becomes "15550001234". The restored value then compares equal in checkPhone's
                // stored-password match.
                val digits = creds.userName.filter { c -> c.isDigit() }.take(11)
                it.copy(
                    phone = digits,
                    loginPassword = InputValidator.clamp(creds.password, 18),
                    isAgreed = true,
                )
            }
        }
    }

    // ==================== 入口键盘与手机号 ====================

    fun updatePhone(phone: String) {
        // Drops every non-digit before limiting to 11 characters, so "138-0000" becomes "1380000".
        // The error is cleared on each edit so a stale message does not outlive the input that
        // caused it.
        _uiState.update { it.copy(phone = phone.filter { c -> c.isDigit() }.take(11), error = null) }
    }

    fun clearPhone() {
        _uiState.update { it.copy(phone = "", error = null) }
    }

    fun toggleAgreement() {
        _uiState.update { it.copy(isAgreed = !it.isAgreed, error = null) }
    }

    fun agreePolicy() {
        _uiState.update { it.copy(isAgreed = true, error = null) }
    }

    /**
     * 检查手机号是否注册
     * - 已注册 → 密码登录
     * - 未注册 → 发送短信验证码 → 验证码输入页
     */
    fun checkPhone() {
        val state = _uiState.value
        // The phone is checked before the agreement, so only one error is shown at a time.
        if (!state.isPhoneValid) {
            _uiState.update { it.copy(error = "请输入 11 位手机号") }
            return
        }
        if (!state.isAgreed) {
            _uiState.update { it.copy(error = context.getString(R.string.auth_agree_prefix)) }
            return
        }

        // The coroutine works from the state snapshot taken before launch, so edits made while the
        // request is in flight do not change the number being checked.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val phone = state.phone
            when (val result = authRepository.checkPhone(phone)) {
                is Result.Success -> {
                    // When the number is registered, the stored password is reused only if the
                    // stored user name normalizes to the same digits as this phone. Otherwise the
                    // field starts empty, so one account's password is never prefilled for another
                    // number.
                    if (result.data) {
                        val storedPassword = tokenManager.getStoredCredentials()
                            ?.takeIf { c -> c.userName.filter { d -> d.isDigit() }.take(11) == phone }
                            ?.let { c -> InputValidator.clamp(c.password, 18) } ?: ""
                        _uiState.update {
                            it.copy(isLoading = false, step = LoginStep.PasswordLogin, loginPassword = storedPassword, error = null)
                        }
                    } else {
                        // The isLoading set above is left on here, and sendCodeInternal clears it
                        // on both outcomes. The back target is derived from the flow flags
                        // currently in state.
                        sendCodeInternal()
                    }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    // ==================== 密码登录页 ====================

    fun updateLoginPassword(password: String) {
        // Typed passwords go through the same InputValidator.clamp(…, 18) as the restored one, so
        // both paths follow one rule.
        _uiState.update { it.copy(loginPassword = InputValidator.clamp(password, 18), error = null) }
    }

    fun login() {
        val state = _uiState.value
        // Only emptiness is checked here. The password string resource is reused as the prompt.
        if (state.loginPassword.isBlank()) {
            _uiState.update { it.copy(error = context.getString(R.string.password)) }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val phone = state.phone
            val password = state.loginPassword
            when (val result = authRepository.login(phone, password)) {
                is Result.Success -> {
                    // Saves the exact snapshot values that were sent to login.
                    tokenManager.saveCredentials(state.phone, state.loginPassword)
                    // isLoginSuccess stays true until resetLoginSuccess clears it.
                    _uiState.update { it.copy(isLoading = false, isLoginSuccess = true) }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    // ==================== 忘记密码 / 短信登录 ====================

    /**
     * 在密码登录页点击"忘记密码" → 直接发送重置验证码 → 验证码页（标记为忘记密码流程）
     * 验证通过后应直接设置新密码；返回时回到密码登录页。
     */
    fun startForgotPasswordFromPassword() {
        // There is no phone-validity or isLoading guard here; the phone is read from state at call
        // time. isForgotPasswordFlow makes verifyCode move to SetPassword, and makes register call
        // resetPassword instead of register.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = authRepository.sendCode(_uiState.value.phone)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            step = LoginStep.VerifyCode,
                            verifyCode = "",
                            isVerifyForSmsLogin = false,
                            isForgotPasswordFlow = true,
                            verifyBackTarget = VerifyBackTarget.PasswordLogin,
                            error = null,
                        )
                    }
                    // The timer starts only after the code was sent successfully, so a failed send
                    // leaves resendCode immediately usable.
                    startCountdown()
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    /**
     * 在密码登录页点击"短信登录" → 发送验证码 → 验证码页（验证成功后直接登录）
     * 返回时回到密码登录页。
     */
    fun startSmsLoginFromPassword() {
        // Differs from the forgot-password entry only in its flags. isVerifyForSmsLogin set to
        // true makes verifyCode call loginBySms and skip the SetPassword step.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = authRepository.sendCode(_uiState.value.phone)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            step = LoginStep.VerifyCode,
                            verifyCode = "",
                            isVerifyForSmsLogin = true,
                            isForgotPasswordFlow = false,
                            verifyBackTarget = VerifyBackTarget.PasswordLogin,
                            error = null,
                        )
                    }
                    startCountdown()
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> Unit
            }
        }
    }

    /**
     * The timer is cancelled first so it stops ticking on the page being left. Any target other
     * than Phone or PasswordLogin leaves the state unchanged.
     */
    fun handleVerifyBack() {
        countdownJob?.cancel()
        when (_uiState.value.verifyBackTarget) {
            VerifyBackTarget.Phone -> goBackToPhone()
            VerifyBackTarget.PasswordLogin -> _uiState.update {
                // Clears both flow flags and resets the target to Phone. A later code sent from
                // this step then starts as a plain registration.
                it.copy(step = LoginStep.PasswordLogin, verifyCode = "", countdownSeconds = 0, isForgotPasswordFlow = false, isVerifyForSmsLogin = false, verifyBackTarget = VerifyBackTarget.Phone, error = null)
            }
            else -> Unit
        }
    }

    /**
     * The UI calls this after acting on a success, so the same success is not handled twice.
     */
    fun resetLoginSuccess() {
        _uiState.update { it.copy(isLoginSuccess = false) }
    }

    // ==================== 验证码页 ====================

    fun updateVerifyCode(code: String) {
        // Keeps digits only, up to six of them.
        _uiState.update { it.copy(verifyCode = code.filter { c -> c.isDigit() }.take(6), error = null) }
    }

    fun resendCode() {
        // Ignored while the timer is still above zero or a request is in flight, which stops
        // duplicate sends. sendCodeInternal keeps the current flags, so a resend stays in the same
        // flow.
        if (_uiState.value.countdownSeconds > 0 || _uiState.value.isLoading) return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            sendCodeInternal()
        }
    }

    /**
     * Clears codes, passwords, the timer and every flow flag, but keeps the phone so the user can
     * edit it.
     */
    fun goBackToPhone() {
        countdownJob?.cancel()
        _uiState.update {
            it.copy(
                step = LoginStep.Phone,
                verifyCode = "",
                countdownSeconds = 0,
                newPassword = "",
                confirmPassword = "",
                loginPassword = "",
                error = null,
                isVerifyForSmsLogin = false,
                isForgotPasswordFlow = false,
                verifyBackTarget = VerifyBackTarget.Phone,
            )
        }
    }

    fun verifyCode() {
        val state = _uiState.value
        if (!state.isVerifyCodeComplete) {
            _uiState.update { it.copy(error = "请输入 6 位验证码") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val phone = state.phone
            val code = state.verifyCode

            // The branch is fixed by the snapshot flag taken before launch.
            if (state.isVerifyForSmsLogin) {
                // 短信登录：验证码校验+登录一步完成
                when (val result = authRepository.loginBySms(phone, code)) {
                    is Result.Success -> {
                        // SMS login has no password to save, so no credentials are stored. The
                        // step is left unchanged; success is signalled through isLoginSuccess.
                        countdownJob?.cancel()
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                isLoginSuccess = true,
                                countdownSeconds = 0,
                                isVerifyForSmsLogin = false,
                                verifyBackTarget = VerifyBackTarget.Phone,
                                error = null,
                            )
                        }
                    }
                    is Result.Error -> {
                        _uiState.update { it.copy(isLoading = false, error = result.message) }
                    }
                    is Result.Loading -> Unit
                }
            } else {
                // Used for both registration and forgot-password. verifyCode stays in state
                // because register sends it again in its request.
                when (val result = authRepository.verifyCode(phone, code)) {
                    is Result.Success -> {
                        countdownJob?.cancel()
                        _uiState.update {
                            it.copy(isLoading = false, step = LoginStep.SetPassword, countdownSeconds = 0, error = null)
                        }
                    }
                    is Result.Error -> {
                        _uiState.update { it.copy(isLoading = false, error = result.message) }
                    }
                    is Result.Loading -> Unit
                }
            }
        }
    }

    // ==================== 设置密码页 ====================

    fun updateNewPassword(password: String) {
        // Cut to 16 characters with take, unlike the login password's clamp to 18. A 20-character
        // input keeps its first 16.
        _uiState.update { it.copy(newPassword = password.take(16), error = null) }
    }

    fun updateConfirmPassword(password: String) {
        _uiState.update { it.copy(confirmPassword = password.take(16), error = null) }
    }

    fun register() {
        val state = _uiState.value
        // Validity is checked before matching. "abc12345" against "abc12346" passes the first
        // check and fails the second.
        if (!state.isNewPasswordValid) {
            _uiState.update { it.copy(error = "密码必须是 8-16 位的英文字母 + 数字组合。") }
            return
        }
        if (state.newPassword != state.confirmPassword) {
            _uiState.update { it.copy(error = "两次输入的密码不一致") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val phone = state.phone

            if (state.isForgotPasswordFlow) {
                // 忘记密码流程：调用重置密码接口
                val resetResult = authRepository.resetPassword(
                    ResetPasswordRequest(
                        phone,
                        null,
                        state.verifyCode,
                        "phone",
                        state.newPassword,
                        state.confirmPassword,
                    )
                )
                // After a successful reset the new password is used to log in. If that login
                // fails, the reset stays done, the step stays SetPassword, and the error is shown.
                when (resetResult) {
                    is Result.Success -> {
                        // 重置成功后自动登录
                        when (val loginResult = authRepository.login(state.phone, state.newPassword)) {
                            is Result.Success -> {
                                // Saves the new password so the next launch prefills it.
                                tokenManager.saveCredentials(state.phone, state.newPassword)
                                _uiState.update {
                                    it.copy(isLoading = false, isLoginSuccess = true, isForgotPasswordFlow = false)
                                }
                            }
                            is Result.Error -> {
                                _uiState.update { it.copy(isLoading = false, error = loginResult.message) }
                            }
                            is Result.Loading -> Unit
                        }
                    }
                    is Result.Error -> {
                        _uiState.update { it.copy(isLoading = false, error = resetResult.message) }
                    }
                    is Result.Loading -> Unit
                }
            } else {
                // 首次设置密码流程：调用注册接口，昵称为"用户"加手机号后4位
                val registerResult = authRepository.register(
                    RegisterRequest(
                        phone,
                        state.newPassword,
                        "phone",
                        phone,
                        code = state.verifyCode,
                        nickName = "用户" + phone.takeLast(4),
                    )
                )
                // The same register-then-login sequence as the reset branch, but without clearing
                // isForgotPasswordFlow, which is already false here.
                when (registerResult) {
                    is Result.Success -> {
                        when (val loginResult = authRepository.login(state.phone, state.newPassword)) {
                            is Result.Success -> {
                                tokenManager.saveCredentials(state.phone, state.newPassword)
                                _uiState.update { it.copy(isLoading = false, isLoginSuccess = true) }
                            }
                            is Result.Error -> {
                                _uiState.update { it.copy(isLoading = false, error = loginResult.message) }
                            }
                            is Result.Loading -> Unit
                        }
                    }
                    is Result.Error -> {
                        _uiState.update { it.copy(isLoading = false, error = registerResult.message) }
                    }
                    is Result.Loading -> Unit
                }
            }
        }
    }

    // ==================== 辅助 ====================

    fun goBackFromSetPassword() {
        // In the forgot-password flow this returns to the code step without resending. It keeps
        // verifyCode and the running timer. Otherwise it is a full reset to the phone step.
        if (_uiState.value.isForgotPasswordFlow) {
            _uiState.update {
                it.copy(
                    step = LoginStep.VerifyCode,
                    newPassword = "",
                    confirmPassword = "",
                    error = null,
                )
            }
        } else {
            goBackToPhone()
        }
    }

    /**
     * The flags are read before sending so a resend keeps its flow. SMS login and forgot-password
     * both go back to PasswordLogin. The caller sets isLoading true, and this function clears it
     * on both outcomes.
     */
    private suspend fun sendCodeInternal() {
        val isSmsLogin = _uiState.value.isVerifyForSmsLogin
        val isForgot = _uiState.value.isForgotPasswordFlow
        val backTarget = when {
            isSmsLogin -> VerifyBackTarget.PasswordLogin
            isForgot -> VerifyBackTarget.PasswordLogin
            else -> VerifyBackTarget.Phone
        }
        when (val result = authRepository.sendCode(_uiState.value.phone)) {
            is Result.Success -> {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        step = LoginStep.VerifyCode,
                        verifyCode = "",
                        isVerifyForSmsLogin = isSmsLogin,
                        isForgotPasswordFlow = isForgot,
                        verifyBackTarget = backTarget,
                        error = null,
                    )
                }
                startCountdown()
            }
            is Result.Error -> {
                _uiState.update { it.copy(isLoading = false, error = result.message) }
            }
            is Result.Loading -> Unit
        }
    }

    /**
     * Counts 59, 58, … 1, one tick per 1000 ms, then writes 0. That gives about 59 seconds during
     * which resendCode is blocked.
     */
    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            var seconds = 59
            while (seconds > 0) {
                // While this is above zero, resendCode returns without sending.
                _uiState.update { it.copy(countdownSeconds = seconds) }
                delay(1000)
                seconds--
            }
            _uiState.update { it.copy(countdownSeconds = 0) }
        }
    }
}
