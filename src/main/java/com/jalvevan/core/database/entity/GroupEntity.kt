/*
 * Room row for one group as seen by one owning account, holding its settings, per-user flags such
 * as quit, mute and top, and ban state with its reason.
 */
package com.jalvevan.core.database.entity

import androidx.room.Entity

/**
 * Key pairs group id with ownerId, so each local account keeps a separate copy of the same group.
 */
@Entity(
    tableName = "groups",
    primaryKeys = ["id", "ownerId"]
)
data class GroupEntity(
    val id: Long,               // 群ID
    val ownerId: Long,         // 所属用户ID
    val name: String,           // 群名称
    val headImage: String? = null,
    val headImageThumb: String? = null,
    val creatorId: Long,        // 创建者用户ID
    val notice: String? = null, // 群公告
    val remarkGroupName: String? = null,
    val isDnd: Boolean = false,
    val isTop: Boolean = false,
    val isMuted: Boolean = false,
    val isAllMuted: Boolean = false,
    val isAllowInvite: Boolean = true,
    val isAllowShareCard: Boolean = true,  // 是否允许共享群名片
    val quit: Boolean = false,              // 是否已退出此群
    val dissolve: Boolean = false,          // 群是否已解散
    val isBanned: Boolean = false,          // 是否被封禁
    val reason: String? = null,             // 封禁原因
    val memberCount: Int = 0
)
