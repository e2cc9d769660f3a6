/*
 * Returns a message's type code unchanged, typed as Message.type declares it.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

private fun MessageTypeSelector(message: Message) = message.type
