/*
 * Immutable holder for a quoted message's id, sender id, optional nickname, content and type.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuoteMessageInfo(
    val id: Long, // 消息ID
    val sendId: Long, // 发送者ID
    val sendNickName: String?, // 发送者昵称
    val content: String, // 消息内容
    val type: Int, // 消息类型
)
