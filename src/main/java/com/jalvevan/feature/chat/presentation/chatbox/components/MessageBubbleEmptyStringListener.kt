/*
 * A no-op listener that accepts one String and ignores it.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleEmptyStringListener : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
