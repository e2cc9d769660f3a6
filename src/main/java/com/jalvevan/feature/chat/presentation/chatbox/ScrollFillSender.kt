/*
 * A suspending adapter that runs the view model's sender fill on a message and returns the filled
 * message.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

/** 补全消息的发送者信息 */
internal class ScrollFillSender(private val model: ChatBoxViewModel) : suspend (Message) -> Message {
    override suspend fun invoke(msg: Message): Message = model.fillMessageSenderInfo(msg)
}
