package com.jalvevan.core.ui.component

import androidx.media3.ui.c_2

import c3.w_2

private class VideoPlayerViewUpdate(
        private val player: w_2
    ) : (c_2) -> Unit {
        override operator fun invoke(view: c_2) {
            // Reassigned on every update, so a reused view always shows this player.
            view.player = player
        }
    }
