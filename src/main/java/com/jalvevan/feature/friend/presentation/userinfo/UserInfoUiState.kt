package com.jalvevan.feature.friend.presentation.userinfo

/**
 * 用户详细信息页的 UI 状态。
 */

data class UserInfoUiState(
    val isLoading: Boolean = true,
    val userId: Long = 0L,
    val userName: String = "",
    val nickName: String = "",
    val headImage: String = "",
    val signature: String? = null,
    val companyName: String? = null,
    val sex: Int = 0,
    val isInBlacklist: Boolean = false,
    /** 是否已是好友 */
    val isFriend: Boolean = false,
    /** 备注 */
    val remarkNickName: String = "",
    val isDnd: Boolean = false,
    val isTop: Boolean = false,
    /** 是否与当前用户存在单独聊天历史 */
    val hasChatHistory: Boolean = false,
    /** 是否已向对方发过好友申请且待对方处理 */
    val isWaitingApprove: Boolean = false,
    val request: FriendRequestData? = null,
    val message: String? = null,
    val navigateBack: Boolean = false,
    val isSelf: Boolean = false,
)
