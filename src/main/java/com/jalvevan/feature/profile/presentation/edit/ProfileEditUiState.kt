/*
 * Holds what the profile edit screen shows: the stored profile fields alongside transient flags
 * for loading, avatar upload, save success and an optional message. The derived authStatusText
 * turns the numeric authStatus into display text.
 */
package com.jalvevan.feature.profile.presentation.edit

/**
 * 编辑资料 UI 状态
 */
data class ProfileEditUiState(
    val id: Long = 0,
    val userName: String = "",
    val nickName: String = "",
    val headImage: String = "",
    val headImageThumb: String = "",
    val sex: Int = 0,
    val signature: String = "",
    val phone: String = "",
    val email: String = "",
    val companyName: String = "",
    val type: Int = 1,
    val isBanned: Boolean = false,
    val reason: String? = null,
    val isManualApprove: Boolean = false,
    val isAudioTip: Boolean = false,
    val status: Int = 0,
    val authStatus: Int = 0,
    val online: Boolean? = null,
    val isLoading: Boolean = false,
    val isUploadingAvatar: Boolean = false,
    val saveSuccess: Boolean = false,
    val message: String? = null
) {
    /** 认证状态文本 */
    val authStatusText: String
        get() = when (authStatus) {
            // Only codes 0 to 3 have a label; any other value, such as 4 or -1, falls to the empty
            // string. The default of 0 shows the first label.
            0 -> "未认证"
            1 -> "审核中"
            2 -> "已认证"
            3 -> "认证失败"
            else -> ""
        }
}
