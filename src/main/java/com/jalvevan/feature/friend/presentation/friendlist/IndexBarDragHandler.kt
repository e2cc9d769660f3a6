/*
 * Maps a touch offset on the index bar to a letter slot, stores it in the shared selected index,
 * and then reports it to onIndexSelected.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset

private class IndexBarDragHandler(
    private val slotTotalPx: Float,
    private val indexList: List<String>,
    private val onIndexSelected: (Int) -> Unit,
    private val selectedIndex: MutableIntState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Each slot is slotTotalPx tall, so with 40px slots y=95 gives 2. Negative y clamps to 0,
        // and indexList must be non-empty.
        val index = (offset.y / slotTotalPx).toInt().coerceIn(0, indexList.lastIndex)
        selectedIndex.intValue = index
        onIndexSelected.invoke(index)
    }
}
