/*
 * A no-op action that takes two Strings and ignores both of them.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleEmptyTwoArgAction : (String, String) -> Unit {
    override fun invoke(first: String, second: String) = Unit
}
