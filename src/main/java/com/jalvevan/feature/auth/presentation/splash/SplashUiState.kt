package com.jalvevan.feature.auth.presentation.splash

/**
 * 启动页UI状态
 */
data class SplashUiState(
    val isLoading: Boolean = false,
    val statusText: String = "",
    val error: String? = null,
    val navigationTarget: NavigationTarget? = null
)
