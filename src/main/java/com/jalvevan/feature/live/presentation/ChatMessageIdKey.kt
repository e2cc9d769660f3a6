/*
 * Uses each chat message's id as its list key.
 */
package com.jalvevan.feature.live.presentation

internal object ChatMessageIdKey : (LiveChatMessage) -> Any {
    override fun invoke(message: LiveChatMessage): Any = message.id
}
