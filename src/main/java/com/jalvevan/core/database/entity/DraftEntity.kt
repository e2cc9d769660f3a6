package com.jalvevan.core.database.entity

/**
 * 草稿实体
 */
data class DraftEntity(
    val chatId: String,               // 会话ID
    val ownerId: Long,                // 所属用户ID
    val content: String,              // 草稿内容
    val updateTime: Long = System.currentTimeMillis()
)
