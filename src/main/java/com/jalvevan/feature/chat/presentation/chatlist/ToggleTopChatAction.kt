/*
 * Action bound to one chat that asks the view model to toggle its top state.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import com.jalvevan.core.domain.model.Chat

private class ToggleTopChatAction(
    private val viewModel: ChatListViewModel,
    private val chat: Chat
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleTop(chat)
    }
}
