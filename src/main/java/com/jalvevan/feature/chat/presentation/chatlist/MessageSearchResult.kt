package com.jalvevan.feature.chat.presentation.chatlist

/**
 * One chat's search hit: matchedCount totals its matches, latestMessage carries one, and
 * chatAvatar may be null.
 */
data class MessageSearchResult(
    val chatId: String,
    val isGroup: Boolean,
    val targetId: Long,
    val chatName: String,
    val chatAvatar: String?,
    val matchedCount: Int,
    val latestMessage: MatchedMessage
)
