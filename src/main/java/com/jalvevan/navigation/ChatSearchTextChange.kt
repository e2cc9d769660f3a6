/*
 * Callback that writes each new chat search text into the shared state.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class ChatSearchTextChange(
  private val chatSearchText: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) {
    chatSearchText.value = it
  }
}
