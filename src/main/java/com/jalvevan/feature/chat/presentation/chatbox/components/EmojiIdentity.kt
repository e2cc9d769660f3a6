/*
 * Maps each emoji string to itself unchanged, wherever a function from emoji to string is needed.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

internal object EmojiIdentity : (String) -> String {
    override fun invoke(emoji: String): String = emoji
}
