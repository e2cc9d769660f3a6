/*
 * Returns a message's id unchanged, typed as Message.id declares it.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

private fun MessageIdSelector(message: Message) = message.id
