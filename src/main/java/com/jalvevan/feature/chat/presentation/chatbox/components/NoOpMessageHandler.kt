/*
 * A function object that ignores the Message passed to it.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.domain.model.Message

private object NoOpMessageHandler : (Message) -> Unit {
    override fun invoke(message: Message) = Unit
}
