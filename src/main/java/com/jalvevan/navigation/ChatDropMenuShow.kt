/*
 * Callback that opens the chat drop-down menu by setting its shared visibility flag to true.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class ChatDropMenuShow(
  private val showChatDropMenu: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showChatDropMenu.value = true
  }
}
