/*
 * A no-op callback that takes one Long and returns Unit with no effect.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleEmptyLongListener : (Long) -> Unit {
    override fun invoke(value: Long) = Unit
}
