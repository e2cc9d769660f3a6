/*
 * Click callback that writes its fixed tab index into the shared selected-tab state.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableIntState

internal class SelectTabAction(
    private val index: Int,
    private val selectedTabIndex: MutableIntState
) : () -> Unit {
    override fun invoke() { selectedTabIndex.intValue = index }
}
