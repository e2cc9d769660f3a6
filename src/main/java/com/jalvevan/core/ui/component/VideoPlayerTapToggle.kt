/*
 * Handles taps on the player surface. After a playback error a tap dismisses the screen; otherwise
 * it flips control visibility. The error state is read at tap time, so an error arriving later
 * changes what the next tap does.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun videoPlayerTapToggle(
        scope: PointerInputScope,
        onDismiss: () -> Unit,
        hasPlaybackErrorState: MutableState<Boolean>,
        showControlsState: MutableState<Boolean>
    ) {
        scope.detectTapGestures(onTap = {
            if (hasPlaybackErrorState.value) {
                onDismiss()
            } else {
                showControlsState.value = !showControlsState.value
            }
        })
    }
