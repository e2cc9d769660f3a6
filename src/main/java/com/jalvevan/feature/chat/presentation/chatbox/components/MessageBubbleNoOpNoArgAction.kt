/*
 * A no-argument action object that does nothing when called.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleNoOpNoArgAction : () -> Unit {
    override fun invoke() = Unit
}
