/*
 * Immutable group-member record; data class equality and copy cover all ten fields, and unset
 * flags default to false.
 */
package com.jalvevan.core.database.entity

data class GroupMemberEntity(
    val groupId: Long,
    val userId: Long,
    val ownerId: Long,
    val nickName: String,
    val headImage: String? = null,
    val remarkNickName: String? = null,
    val isManager: Boolean = false,
    val isMuted: Boolean = false,
    val online: Boolean = false,
    val quit: Boolean = false
)
