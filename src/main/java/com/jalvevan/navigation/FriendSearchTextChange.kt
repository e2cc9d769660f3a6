/*
 * Callback that writes each new friend search text into the shared state.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class FriendSearchTextChange(
  private val friendSearchText: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) {
    friendSearchText.value = it
  }
}
