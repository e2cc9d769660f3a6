/*
 * Flips friend search visibility; when a call hides search, it also clears the friend search text,
 * so reopening starts empty.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class FriendSearchToggle(
  private val showFriendSearch: MutableState<Boolean>,
  private val friendSearchText: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    showFriendSearch.value = !showFriendSearch.value
    if (!showFriendSearch.value) friendSearchText.value = ""
  }
}
