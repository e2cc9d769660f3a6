package com.jalvevan.feature.profile.presentation.realname

/**
 * 实名认证页面 UI 状态
 */
data class RealNameAuthUiState(
    val authStatus: Int = 0,
    val realName: String = "",
    val idCardNumber: String = "",
    val authTime: String? = null,
    val auditTime: String? = null,
    val failReason: String? = null,
    val showForm: Boolean = false,
    val formRealName: String = "",
    val formIdCardNumber: String = "",
    val formIdCardFront: String? = null,
    val formIdCardBack: String? = null,
    val isLoading: Boolean = false,
    val message: String? = null
)
