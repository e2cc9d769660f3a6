package com.jalvevan.feature.auth.presentation.qrlogin

/**
 * 扫码登录确认页 UI 状态
 */
data class QrLoginConfirmUiState(
    val qrCode: String = "",
    val isLoading: Boolean = false,
    val message: String? = null,
    val loginSuccess: Boolean = false,
    val cancelled: Boolean = false
)
