package com.jalvevan.feature.chat.presentation.chatlist

/**
 * Opens the chat of a search hit at its matched message: (chatId, messageId as text).
 */
class SearchMessageClickAction(
    private val onMessageSearchClick: (String, String) -> Unit,
    private val item: MessageSearchResult
) : () -> Unit {
    override fun invoke() {
        onMessageSearchClick(item.chatId, item.latestMessage.messageId.toString())
    }
}
