/*
 * Reattaches the held player to an existing PlayerView each time the update callback runs, so the
 * view stays bound to it.
 */
package com.jalvevan.core.ui.component

import androidx.media3.ui.PlayerView

import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerViewUpdate(
        private val player: ExoPlayer
    ) : (PlayerView) -> Unit {
        override operator fun invoke(view: PlayerView) {
            view.player = player
        }
    }
