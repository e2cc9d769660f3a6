/*
 * Room row for one contact in the friends table.
 */
package com.jalvevan.core.database.entity

import androidx.room.Entity

/**
 * Composite key of id and ownerId lets the same friend user be stored once per local account, so
 * each account keeps its own copy.
 */
@Entity(
    tableName = "friends",
    primaryKeys = ["id", "ownerId"]
)
data class FriendEntity(
    val id: Long,               // 好友用户ID
    val ownerId: Long,         // 所属用户ID
    val nickName: String,       // 昵称
    val headImage: String? = null,
    val remarkNickName: String? = null,
    val online: Boolean = false,
    val isDnd: Boolean = false,
    val isTop: Boolean = false,
    val companyName: String? = null,
    val deleted: Boolean = false
)
