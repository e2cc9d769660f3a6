/*
 * Reports a long press on a quoted block as the block's window-space horizontal center and its top
 * and bottom edges. It does this only outside multi-select mode, and only while the quote's stored
 * coordinates are set and attached.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

private class MessageBubbleQuoteLongClickPosition(
    private val isMultiSelectMode: Boolean,
    private val onQuoteLongClick: (Float, Float, Float) -> Unit,
    private val quoteLayoutCoordinates: MutableState<LayoutCoordinates?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (isMultiSelectMode) return
        quoteLayoutCoordinates.value?.takeIf { it.isAttached }?.let { coords ->
            val pos = coords.positionInWindow()
            val centerX = pos.x + coords.size.width / 2f
            val itemTopY = pos.y
            // The bottom edge is top plus height; for example y=300 with height 80 gives 380.
            val itemBottomY = pos.y + coords.size.height
            onQuoteLongClick(centerX, itemTopY, itemBottomY)
        }
    }
}
