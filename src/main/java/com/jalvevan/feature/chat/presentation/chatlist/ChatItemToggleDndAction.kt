/*
 * Menu action that closes the menu and then toggles do-not-disturb through the given callback.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private class ChatItemToggleDndAction(
    private val onDismissMenu: () -> Unit,
    private val onToggleDnd: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissMenu()
        onToggleDnd()
    }
}
