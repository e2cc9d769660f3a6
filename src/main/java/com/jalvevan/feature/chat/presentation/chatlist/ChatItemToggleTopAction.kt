/*
 * Menu action that closes the menu and then runs the toggle-top callback, in that order.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private class ChatItemToggleTopAction(
    private val onDismissMenu: () -> Unit,
    private val onToggleTop: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissMenu()
        onToggleTop()
    }
}
