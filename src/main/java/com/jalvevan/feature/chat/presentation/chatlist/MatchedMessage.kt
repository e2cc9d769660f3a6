package com.jalvevan.feature.chat.presentation.chatlist

/**
 * A single message that matched a search, with the text to highlight in it.
 */
data class MatchedMessage(
    val messageId: Long,
    val content: String,
    val sendTime: Long,
    val highlightText: String
)
