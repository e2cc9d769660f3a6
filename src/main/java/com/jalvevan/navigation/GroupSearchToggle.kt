/*
 * Flips group search visibility; when a call hides search, it also clears the group search text,
 * so reopening starts empty.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class GroupSearchToggle(
  private val showGroupSearch: MutableState<Boolean>,
  private val groupSearchText: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    showGroupSearch.value = !showGroupSearch.value
    if (!showGroupSearch.value) groupSearchText.value = ""
  }
}
