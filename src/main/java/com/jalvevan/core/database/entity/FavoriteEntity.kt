package com.jalvevan.core.database.entity

/**
 * 收藏实体
 */
data class FavoriteEntity(
    val id: Long = 0,
    val ownerId: Long,
    val chatId: String,             // 收藏来源会话 Id
    val messageId: Long,            // 源消息 id
    val sourceMessageType: Int,     // 源消息类型
    val preview: String,            // 列表展示用摘要
    val messageContent: String,     // 消息内容
    val localPath: String? = null,  // 本地路径
    val sendId: Long,               // 原发送者
    val sendTime: Long,             // 原发送时间
    val status: Int,                // 状态
    val createdAt: Long             // 收藏时间
)
