/*
 * Holds the register form's input, errors and flags as one immutable snapshot and derives from it
 * whether submission is allowed.
 */
package com.jalvevan.feature.auth.presentation.register

/**
 * Consider user name "abcd", nick name "n", password and confirm password both "123456", agreed,
 * not loading and no errors: canRegister is true. nickNameError is never checked.
 */
data class RegisterUiState(
    val userName: String = "",
    val nickName: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val isAgreed: Boolean = false,
    val isLoading: Boolean = false,
    val isRegisterSuccess: Boolean = false,
    val userNameError: String? = null,
    val passwordError: String? = null,
    val confirmPasswordError: String? = null,
    val nickNameError: String? = null,
) {
    /** 是否可以提交注册。 */
    val canRegister: Boolean
        get() =
            userName.length >= 4 &&
                nickName.isNotEmpty() &&
                password.length >= 6 &&
                password == confirmPassword &&
                isAgreed &&
                !isLoading &&
                userNameError == null &&
                passwordError == null &&
                confirmPasswordError == null
}
