/*
 * Toggles playback from the player's current state and then shows the controls, so pressing play
 * or pause keeps the overlay visible.
 */
package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableState

import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerPlayPauseAction(
        private val player: ExoPlayer,
        private val showControlsState: MutableState<Boolean>
    ) : () -> Unit {
        override operator fun invoke() {
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
            showControlsState.value = true
        }
    }
