package com.jalvevan.feature.chat.presentation.chatlist

/**
 * One chat's search hit: matchCount totals its matches, latestMessage carries one, and headImage
 * may be null.
 */
data class MessageSearchResult(
    val chatId: String,
    val chatType: Int,
    val targetId: Long,
    val showName: String,
    val headImage: String?,
    val matchCount: Int,
    val latestMessage: MatchedMessage
)
