/*
 * Request body for a chat message: required content and type, plus optional recipient, group,
 * mention, quote and receipt fields.
 */
package com.jalvevan.core.network.model.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageRequest(
    val recvId: Long? = null,
    val groupId: Long? = null,
    val content: String,
    val type: Int,
    val atUserIds: List<Long>? = null,
    val quoteMessageId: Long? = null,
    val receipt: Boolean = false
)
