/*
 * Holds one message record with its sender, an optional single-chat or group target, content,
 * quote, receipt and sequence fields. Defaults and nullable fields let callers leave out any
 * values they do not have.
 */
package com.jalvevan.core.common.state

data class WsMessageData(
    val id: Long,                    // 消息ID
    val sendId: Long,                // 发送者ID
    val recvId: Long? = null,        // 接收者ID（单聊）
    val groupId: Long? = null,       // 群组ID（群聊）
    val type: Int,                   // 消息类型
    val content: String,             // 消息内容
    val sendTime: Long,              // 发送时间戳
    val status: Int = 0,             // 消息状态
    val sendNickName: String? = null, // 发送者昵称
    val sendHeadImage: String? = null, // 发送者头像
    val atUserIds: List<Long>? = null, // @用户ID列表
    val quoteMessageId: Long? = null, // 引用消息ID
    // 引用消息详细信息
    val quoteMessage: WsQuoteMessage? = null,
    val receipt: Boolean = false,     // 是否需要回执
    val readedCount: Int = 0,        // 已读人数
    val receiptOk: Boolean = false,  // 回执是否正常
    val seqNo: Long? = null,         // 消息序号
    val title: String? = null,
    val coverUrl: String? = null,
    val intro: String? = null
) {
    /**
     * 获取有效的引用消息ID
     * 优先使用quoteMessage.id，其次使用quoteMessageId
     */
    fun getEffectiveQuoteMessageId(): Long? {
        // A present quoteMessage always wins, even when quoteMessageId differs. For example,
        // quoteMessage.id=7 and quoteMessageId=9 returns 7, and if both are null the result is
        // null.
        return quoteMessage?.id ?: quoteMessageId
    }
}
