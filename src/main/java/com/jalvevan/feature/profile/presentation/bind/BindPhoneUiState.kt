/*
 * Immutable state for binding a phone number: phone and code inputs, countdown, loading and result
 * flags, and an image captcha dialog with its Base64 image and input.
 */
package com.jalvevan.feature.profile.presentation.bind

data class BindPhoneUiState(
    val phone: String = "",
    val code: String = "",
    val countdown: Int = 0,
    val isLoading: Boolean = false,
    val message: String? = null,
    val success: Boolean = false,
    // 图形验证码相关
    val showCaptchaDialog: Boolean = false,
    val isCaptchaLoading: Boolean = false,
    val isCaptchaSubmitting: Boolean = false,
    val captchaId: String? = null,
    val captchaImageBase64: String? = null,
    val captchaInput: String = ""
)
