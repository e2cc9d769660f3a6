/*
 * Holds one group chat's state as an immutable data class: identity, owner, notice, per-user
 * settings, and quit, dissolved and banned flags; only getShowName derives anything from it.
 */
package com.jalvevan.core.domain.model

/**
 * 群聊领域模型
 */
data class Group(
    val id: Long,
    val name: String,
    val headImage: String?,
    val headImageThumb: String?,
    val ownerId: Long,
    val notice: String?,
    val remarkGroupName: String?,  // 我的群名片
    val isDnd: Boolean = false,    // 是否免打扰
    val isTop: Boolean = false,    // 是否置顶
    val isMuted: Boolean = false,  // 是否禁言
    val isAllMuted: Boolean = false,
    val isAllowInvite: Boolean = true,
    val isAllowShareCard: Boolean = true,
    val quit: Boolean = false,     // 是否已退出群聊
    val dissolve: Boolean = false, // 是否已解散群聊
    val isBanned: Boolean = false, // 是否已被封禁
    val reason: String? = null,    // 封禁原因
    val memberCount: Int = 0       // 群成员数
) {
    /**
     * 获取显示名称（优先使用群名片）
     */
    fun getShowName(): String {
        // An empty remark counts as absent, so "" shows name rather than a blank title.
        return if (remarkGroupName.isNullOrEmpty()) name else remarkGroupName
    }
}
