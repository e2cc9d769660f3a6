/*
 * Lets the scroll logic turn stored message entities into domain messages through the view model's
 * own conversion.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.domain.model.Message

/** entity 转 domain Message */
internal class ScrollEntityToMessage(private val model: ChatBoxViewModel) : (MessageEntity) -> Message {
    override fun invoke(entity: MessageEntity): Message = model.entityToDomainMessage(entity)
}
