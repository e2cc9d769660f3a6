/*
 * Callback that flips the shared chat search visibility flag on each call.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class ChatSearchToggle(
  private val showChatSearch: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showChatSearch.value = !showChatSearch.value
  }
}
