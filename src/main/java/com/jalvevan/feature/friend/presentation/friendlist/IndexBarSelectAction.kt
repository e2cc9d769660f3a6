/*
 * Uses the same offset-to-slot mapping as IndexBarDragHandler but only reports the index and
 * stores no selection state.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.ui.geometry.Offset

private class IndexBarSelectAction(
    private val slotTotalPx: Float,
    private val indexList: List<String>,
    private val onIndexSelected: (Int) -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // With 40px slots, y=130 gives 3, clamped into indexList.
        val index = (offset.y / slotTotalPx).toInt().coerceIn(0, indexList.lastIndex)
        onIndexSelected.invoke(index)
    }
}
