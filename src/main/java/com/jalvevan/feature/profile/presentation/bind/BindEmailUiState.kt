/*
 * Immutable screen state; defaults describe an empty form with zero countdown, no message, no
 * success.
 */
package com.jalvevan.feature.profile.presentation.bind

data class BindEmailUiState(
    val email: String = "",
    val code: String = "",
    val countdown: Int = 0,
    val isLoading: Boolean = false,
    val message: String? = null,
    val success: Boolean = false,
)
