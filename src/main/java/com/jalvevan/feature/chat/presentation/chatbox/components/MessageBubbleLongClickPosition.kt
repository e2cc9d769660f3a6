/*
 * Turns a long press on a message item into the item's horizontal center and its top and bottom
 * edges in window space, then passes these three values to a callback. It does nothing in
 * multi-select mode, or when the item's layout coordinates are unset or no longer attached.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

private class MessageBubbleLongClickPosition(
    private val isMultiSelectMode: Boolean,
    private val onMessageLongClick: (Float, Float, Float) -> Unit,
    private val messageItemLayoutCoordinates: MutableState<LayoutCoordinates?>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (isMultiSelectMode) return
        messageItemLayoutCoordinates.value?.takeIf { it.isAttached }?.let { coords ->
            val pos = coords.positionInWindow()
            // Width is an Int, so dividing by 2f gives a Float center; for example x=100 with
            // width 200 gives centerX 200.
            val centerX = pos.x + coords.size.width / 2f
            val itemTopY = pos.y
            val itemBottomY = pos.y + coords.size.height
            onMessageLongClick(centerX, itemTopY, itemBottomY)
        }
    }
}
