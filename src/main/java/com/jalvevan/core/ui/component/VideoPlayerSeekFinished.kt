/*
 * Ends a drag by seeking the player to the position stored during dragging, then clears the
 * seeking flag.
 */
package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableState

import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerSeekFinished(
        private val player: ExoPlayer,
        private val safeDuration: Long,
        private val positionMsState: MutableState<Long>,
        private val isUserSeekingState: MutableState<Boolean>
    ) : () -> Unit {
        override operator fun invoke() {
            // The position is clamped to 0 through the duration. For example, 70000 with a
            // duration of 60000 seeks to 60000.
            player.seekTo(positionMsState.value.coerceIn(0L, safeDuration))
            isUserSeekingState.value = false
        }
    }
