/*
 * Callback that stores the given chat tab index in the shared MutableIntState without checking its
 * range.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableIntState

internal class SelectChatTabAction(
    private val selectedChatTabIndex: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedChatTabIndex.intValue = index
    }
}
