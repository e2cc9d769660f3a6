/*
 * Two back targets for the verification-code page; LoginUiState.verifyBackTarget holds one,
 * defaulting to Phone.
 */
package com.jalvevan.feature.auth.presentation.login

/** 区分验证码页返回的目标页 */
enum class VerifyBackTarget {
    Phone,          // 回退到手机号输入页
    PasswordLogin   // 回退到密码登录页
}
