package com.jalvevan.feature.chat.presentation.chatlist

/**
 * A single message that matched a search, with the sender's display name.
 */
data class MatchedMessage(
    val messageId: Long,
    val content: String,
    val sendTime: Long,
    val senderName: String
)
