package com.jalvevan.feature.chat.data.repository

import com.jalvevan.core.domain.model.Chat

/**
 * Treats two chat lists as equal when every pair of chats matches on the fields shown in the list.
 */
object ChatListEquality : (List<Chat>, List<Chat>) -> Boolean {
    override fun invoke(old: List<Chat>, new: List<Chat>): Boolean {
        if (old.size != new.size) return false
        // Chats are compared by position, so the same chats in another order count as different.
        // Fields not listed here are ignored.
        return old.zip(new).all { (a, b) ->
            a.id == b.id &&
                a.unreadCount == b.unreadCount &&
                a.lastSendTime == b.lastSendTime &&
                a.showName == b.showName &&
                a.headImage == b.headImage &&
                a.isTop == b.isTop &&
                a.isDnd == b.isDnd &&
                a.isOnline == b.isOnline
        }
    }
}
