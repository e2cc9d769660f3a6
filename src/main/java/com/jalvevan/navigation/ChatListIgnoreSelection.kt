/*
 * Selection callback that takes a conversation id and message id and discards both.
 */
package com.jalvevan.navigation

internal object ChatListIgnoreSelection : (String, Long) -> Unit {
    override fun invoke(
        conversationId: String,
        messageId: Long,
    ) = Unit
}
