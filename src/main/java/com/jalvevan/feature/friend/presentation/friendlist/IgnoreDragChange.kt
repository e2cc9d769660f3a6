/*
 * Drag callback that discards every pointer change and drag amount and does nothing.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.ui.input.pointer.PointerInputChange

private object IgnoreDragChange : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, amount: Float) = Unit
}
