/*
 * Callback that resets the shared selected index to -1, a value no index-bar handler produces.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.runtime.MutableIntState

private class ClearSelectedIndex(
    private val selectedIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedIndex.intValue = -1
    }
}
