/*
 * Builds a tap handler that navigates with the chat id and message id only for type-8 messages;
 * for any other type it does nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

internal fun MergeForwardAction(
    message: Message,
    onNavigateToMergeForward: (String, Long) -> Unit,
    chatId: String
): () -> Unit = {
    // 8: 合并转发消息
    if (message.type == 8) {
        onNavigateToMergeForward(chatId, message.id)
    }
}
