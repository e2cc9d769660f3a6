/*
 * Steps of the login flow, from phone entry to setting a password.
 */
package com.jalvevan.feature.auth.presentation.login

enum class LoginStep {
    Phone,
    PasswordLogin,
    VerifyCode,
    SetPassword,
}
