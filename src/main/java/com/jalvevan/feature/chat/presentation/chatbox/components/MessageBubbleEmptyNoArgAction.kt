/*
 * A stateless no-argument action whose call does nothing and returns Unit.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleEmptyNoArgAction : () -> Unit {
    override fun invoke() = Unit
}
