/*
 * Holds the change-password form input with loading, success, validity and message flags; the
 * defaults give an empty, invalid form.
 */
package com.jalvevan.feature.profile.presentation.security

data class ChangePasswordUiState(
    val oldPassword: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val isValid: Boolean = false,
    val message: String? = null
)
