/*
 * Holds one conversation row for an owner: its target, display name and avatar, last message and
 * time, unread count and mute, pin and @ flags. The companion's type strings and createChatId
 * produce the id that DraftEntity and FavoriteEntity refer to as chatId.
 */
package com.jalvevan.core.database.entity

/**
 * 会话实体
 */
data class ChatEntity(
    val id: String,                   // 会话ID: type_targetId
    val ownerId: Long,                // 所属用户ID
    val type: String,                 // PRIVATE, GROUP, SYSTEM
    val targetId: Long,               // 目标ID
    val showName: String,             // 显示名称
    val headImage: String? = null,    // 头像URL
    val lastContent: String? = null,  // 最后消息内容
    val lastSendTime: Long,           // 最后消息时间
    val unreadCount: Int = 0,         // 未读消息数
    val isDnd: Boolean = false,       // 免打扰
    val isTop: Boolean = false,       // 置顶
    val atMe: Boolean = false,        // 有人@我
    val atAll: Boolean = false,       // 有人@所有人
    val lastAtMessageId: Long = -1,   // 最后@消息ID
    val sendNickName: String? = null, // 发送者昵称
    val companyName: String? = null,  // 公司名称
    val updateTime: Long = System.currentTimeMillis()
) {
    companion object {
        const val TYPE_PRIVATE = "PRIVATE"
        const val TYPE_GROUP = "GROUP"
        const val TYPE_SYSTEM = "SYSTEM"
        
        /**
         * Joins type and target with an underscore, so GROUP and 42 give "GROUP_42"; the same
         * target under another type gets a different id.
         */
        fun createChatId(type: String, targetId: Long): String {
            return "${type}_${targetId}"
        }
    }
}
