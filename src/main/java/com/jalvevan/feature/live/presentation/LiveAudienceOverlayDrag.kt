/*
 * Adds up the net horizontal distance of a single drag gesture. Only when the drag ends does it
 * compare the total against 80 in either direction, set overlay visibility and clear the hide
 * hint.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// A horizontal swipe past the threshold hides the overlay (to the right) or shows it (to the left).
internal suspend fun PointerInputScope.LiveAudienceOverlayDrag(
    overlayVisible: MutableState<Boolean>,
    hideOverlayHint: MutableState<Boolean>,
) {
    // Shared by the callbacks below and reset on start, end and cancel, so a total never carries
    // over into the next gesture.
    var dragAmountSum = 0f
    detectHorizontalDragGestures(
        onDragStart = { dragAmountSum = 0f },
        onDragEnd = {
            when {
                // Example: moves of +50 and +40 sum to 90 and hide the overlay. A total of exactly
                // 80, or anything from -80 to 80, leaves both states unchanged.
                dragAmountSum > 80f -> {
                    overlayVisible.value = false
                    hideOverlayHint.value = false
                }

                dragAmountSum < -80f -> {
                    overlayVisible.value = true
                    hideOverlayHint.value = false
                }
            }
            dragAmountSum = 0f
        },
        onDragCancel = { dragAmountSum = 0f },
        onHorizontalDrag = { _, dragAmount ->
            dragAmountSum += dragAmount
        },
    )
}
