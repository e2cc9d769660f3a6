/*
 * Adapts a no-argument click callback into a tap handler that takes an offset and ignores the tap
 * position.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.ui.geometry.Offset

private class ChatItemClickLambda(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
