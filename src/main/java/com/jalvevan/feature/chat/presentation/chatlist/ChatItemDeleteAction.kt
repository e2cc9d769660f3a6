/*
 * Menu action that closes the menu first and then runs the delete callback.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private class ChatItemDeleteAction(
    private val onDismissMenu: () -> Unit,
    private val onDelete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissMenu()
        onDelete()
    }
}
