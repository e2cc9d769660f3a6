/*
 * Holds one member's view inside a group, keyed by groupId and userId, with role, mute and online
 * flags.
 */
package com.jalvevan.core.domain.model

/**
 * 群成员领域模型
 */
data class GroupMember(
    val groupId: Long,
    val userId: Long,
    val nickName: String,
    val headImage: String?,
    val remarkNickName: String?,  // 群昵称
    val isManager: Boolean = false,  // 是否管理员
    val isMuted: Boolean = false,    // 是否被禁言
    val online: Boolean = false,     // 在线状态
    val quit: Boolean = false
) {
    /**
     * 获取显示名称（优先使用群昵称）
     */
    fun getShowName(): String {
        // Empty remarks fall back to nickName too.
        return if (remarkNickName.isNullOrEmpty()) nickName else remarkNickName
    }
}
