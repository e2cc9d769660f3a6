/*
 * Holds one chat message as an immutable value, with optional group, quote and local-file fields;
 * a quoted message nests as another Message.
 */
package com.jalvevan.core.domain.model

import androidx.compose.runtime.Immutable

/**
 * A new instance defaults to SENDING status, zero readedCount and not deleted unless the caller
 * passes other values.
 */
@Immutable
data class Message(
    val id: Long,
    val chatId: String,
    val tmpId: String? = null,
    val sendId: Long,
    val recvId: Long? = null,
    val groupId: Long? = null,
    val type: Int,
    val content: String,
    val sendTime: Long,
    val status: MessageStatus = MessageStatus.SENDING,
    val selfSend: Boolean = false,
    val readedCount: Int = 0,
    val receiptOk: Boolean = false,
    val atUserIds: List<Long>? = null,
    val quoteMessageId: Long? = null,
    val isDeleted: Boolean = false,
    val localPath: String? = null,
    val receipt: Boolean = false,
    val senderName: String? = null,
    val senderAvatar: String? = null,
    val quoteMessage: Message? = null
)
