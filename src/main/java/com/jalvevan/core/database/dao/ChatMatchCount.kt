package com.jalvevan.core.database.dao

/**
 * One row of MessageDao.getMatchCountByChat: a chat and how many of its messages matched.
 */
data class ChatMatchCount(
    val chatId: String,
    val count: Int
)
