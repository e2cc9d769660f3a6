/*
 * Long-press handler that stores the press point, converted to dp, in shared state and then asks
 * for the menu to show.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

private class ChatItemLongPressLambda(
    private val density: Density,
    private val onShowMenu: () -> Unit,
    private val itemHeight: Float,
    private val pressOffset: MutableState<DpOffset>
) : (Offset) -> Unit {
    /**
     * Example: at density 2, a press at (100px, 300px) with itemHeight 60 gives DpOffset(50dp,
     * 90dp), because itemHeight is used directly as dp.
     */
    override fun invoke(offset: Offset) {
        // Menu is anchored at the press point, shifted up by the item height
        pressOffset.value = DpOffset(
            with(density) { offset.x.toDp() },
            with(density) { offset.y.toDp() - itemHeight.dp }
        )
        // The anchor is written before onShowMenu runs, so the menu opens at the new position.
        onShowMenu()
    }
}
