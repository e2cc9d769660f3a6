/*
 * Passes the sender's id to the optional unmute callback, then hides the menu whether or not a
 * callback was given.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal class UnmuteUserAction(
    private val onUnmuteUser: ((Long) -> Unit)?,
    private val message: LiveChatMessage,
    private val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onUnmuteUser?.invoke(message.userId)
        showMenu.value = false
    }
}
