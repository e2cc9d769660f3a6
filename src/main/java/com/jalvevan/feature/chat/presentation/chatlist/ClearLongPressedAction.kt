/*
 * Action that clears the long-pressed chat id by setting the shared state to null.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.runtime.MutableState

private class ClearLongPressedAction(
    private val longPressedChatId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        longPressedChatId.value = null
    }
}
