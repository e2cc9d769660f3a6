/*
 * Compact copy of a quoted message nested in WsMessageData. Its id takes precedence over
 * quoteMessageId when the effective quote ID is resolved.
 */
package com.jalvevan.core.common.state

data class WsQuoteMessage(
    val id: Long,                    // 消息ID
    val sendId: Long,                // 发送者ID
    val type: Int,                   // 消息类型
    val content: String,             // 消息内容
    val status: Int = 0,             // 消息状态
    val sendNickName: String? = null, // 发送者昵称
    val sendHeadImage: String? = null // 发送者头像
)
