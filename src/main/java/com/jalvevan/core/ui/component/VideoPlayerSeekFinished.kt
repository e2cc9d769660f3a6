package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableState

import c3.w_2

private class VideoPlayerSeekFinished(
        private val player: w_2,
        private val safeDuration: Long,
        private val positionMsState: MutableState<Long>,
        private val isUserSeekingState: MutableState<Boolean>
    ) : () -> Unit {
        override operator fun invoke() {
            // Clamped to 0..safeDuration, so a position past the end never reaches g.
            player.g(positionMsState.value.coerceIn(0L, safeDuration))
            isUserSeekingState.value = false
        }
    }
