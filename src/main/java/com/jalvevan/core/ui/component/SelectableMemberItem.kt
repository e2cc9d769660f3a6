package com.jalvevan.core.ui.component

/**
 * 可选成员项。
 * @param userId 用户id
 * @param showNickName 展示的名称
 * @param headImage 头像地址
 * @param checked 是否已勾选
 * @param locked 是否置灰禁用
 */
data class SelectableMemberItem(
    val userId: Long,
    val showNickName: String,
    val headImage: String?,
    val online: Boolean = false,
    val companyName: String? = null,
    val isOwner: Boolean = false,     // 群主标识
    val isMe: Boolean = false,        // "我"标识
    val isManager: Boolean = false,   // 群管理员标识
    val isMuted: Boolean = false,     // 禁言标识
    val checked: Boolean = false,
    val locked: Boolean = false,
    val hide: Boolean = false
)
