/*
 * Tab-click callback: writes the clicked index into the shared selectedTab state.
 */
package com.jalvevan.feature.live.presentation

internal class TabSelector(private val selectedTab: androidx.compose.runtime.MutableIntState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedTab.intValue = index
    }
}
