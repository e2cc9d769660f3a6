/*
 * Holds a sent message's id, send time and status, with optional content and quoted message.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendMessageResponse(
    val id: Long, // 消息ID
    val sendTime: Long, // 发送时间
    val status: Int, // 消息状态
    val content: String? = null, // 消息内容
    val quoteMessage: QuoteMessageInfo? = null, // 被引用的消息
)
