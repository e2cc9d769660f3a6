package com.jalvevan.feature.profile.presentation.settings

/**
 * 青少年模式设置页面UI状态
 */
data class TeenagerModeUiState(
    val step: Int = 1,
    val isEnabled: Boolean = false,
    val password: String = "",
    val confirmPassword: String = "",
    val verifyPassword: String = "",
    val savedPassword: String = "",
    val errorMessage: String? = null,
)
