/*
 * Callback that stores the chosen main screen tab index in shared state.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableIntState

internal class MainScreenTabSelect(
  private val selectedChatTabIndex: MutableIntState,
) : (Int) -> Unit {
  override fun invoke(it: Int) {
    selectedChatTabIndex.intValue = it
  }
}
