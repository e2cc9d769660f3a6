/*
 * Forwards the sender's id to the optional mute callback, then closes the menu even when no
 * callback is set.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal class MuteUserAction(
    private val onMuteUser: ((Long) -> Unit)?,
    private val message: LiveChatMessage,
    private val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onMuteUser?.invoke(message.userId)
        showMenu.value = false
    }
}
