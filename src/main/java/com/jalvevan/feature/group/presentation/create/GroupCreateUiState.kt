package com.jalvevan.feature.group.presentation.create

/**
 * 创建群聊页面 UI 状态
 */
data class GroupCreateUiState(
    val groupName: String = "",
    val headImage: String = "",
    val headImageThumb: String = "",
    val remarkGroupName: String = "",
    val remarkNickName: String = "",
    val userNickName: String = "",
    val notice: String = "",
    val isLoading: Boolean = false,
    val isUploadingImage: Boolean = false,
    val createSuccess: Boolean = false,
    val createdGroupId: Long? = null,
    val errorMessage: String? = null
)
