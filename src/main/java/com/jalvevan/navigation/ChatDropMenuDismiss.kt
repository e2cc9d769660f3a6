/*
 * Callback that closes the chat drop-down menu by clearing its shared visibility flag.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class ChatDropMenuDismiss(
  private val showChatDropMenu: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showChatDropMenu.value = false
  }
}
