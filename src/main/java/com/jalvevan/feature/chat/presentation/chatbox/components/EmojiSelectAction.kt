/*
 * Click handler that binds one emoji and passes it to the selection callback on each call.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

internal class EmojiSelectAction(
    private val onEmojiSelect: (String) -> Unit,
    private val emoji: String,
) : () -> Unit {
    override fun invoke() {
        onEmojiSelect(emoji)
    }
}
