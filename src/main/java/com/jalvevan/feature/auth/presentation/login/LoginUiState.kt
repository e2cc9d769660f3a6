package com.jalvevan.feature.auth.presentation.login

/**
 * The set-password rule: 8 to 16 characters, letters and digits only, with at least one of each.
 */
internal val PHONE_PASSWORD_REGEX = Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,16}$")

/**
 * Immutable screen state. The can* flags are getters recomputed on every read, so they always
 * match this copy's fields. isLoading blocks every submit action. Phone validity checks only the
 * length of 11, not the characters. Registering also needs newPassword to equal confirmPassword.
 */
data class LoginUiState(
    // 流程
    val step: LoginStep = LoginStep.Phone,
    // 手机号
    val phone: String = "",
    // 登录密码
    val loginPassword: String = "",
    // 验证码
    val verifyCode: String = "",
    // 新密码
    val newPassword: String = "",
    // 确认密码
    val confirmPassword: String = "",
    // 协议
    val isAgreed: Boolean = false,
    // 加载状态
    val isLoading: Boolean = false,
    // 登录成功
    val isLoginSuccess: Boolean = false,
    // 验证码倒计时秒数
    val countdownSeconds: Int = 0,
    // 当前是否处于“验证码登录”流程
    val isVerifyForSmsLogin: Boolean = false,
    // 当前是否处于“忘记密码”流程
    val isForgotPasswordFlow: Boolean = false,
    // 验证码页返回目标：手机号输入页 / 密码登录页
    val verifyBackTarget: VerifyBackTarget = VerifyBackTarget.Phone,
    // 错误消息
    val error: String? = null
) {

    /** 手机号是否合法（11位）*/
    val isPhoneValid: Boolean get() = phone.length == 11

    /** 手机号页是否可继续 */
    val canCheckPhone: Boolean get() = isPhoneValid && isAgreed && !isLoading

    /** "登录"按钮是否可点击 */
    val canLogin: Boolean get() = loginPassword.isNotBlank() && !isLoading

    // 6位验证码是否填满
    val isVerifyCodeComplete: Boolean get() = verifyCode.length == 6

    /** 验证码是否可提交 */
    val canVerifyCode: Boolean get() = isVerifyCodeComplete && !isLoading

    /** 新密码是否符合规则 */
    val isNewPasswordValid: Boolean get() = PHONE_PASSWORD_REGEX.matches(newPassword)

    /** "注册"按钮是否可点击 */
    val canRegister: Boolean get() = isNewPasswordValid && newPassword == confirmPassword && !isLoading
}
