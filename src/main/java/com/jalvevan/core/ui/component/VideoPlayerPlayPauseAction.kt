package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableState

import c3.w_2

private class VideoPlayerPlayPauseAction(
        private val player: w_2,
        private val showControlsState: MutableState<Boolean>
    ) : () -> Unit {
        override operator fun invoke() {
            if (player.T()) {
                player.pause()
            } else {
                player.play()
            }
            // Controls are shown after either branch, so the tap's result stays visible.
            showControlsState.value = true
        }
    }
