/*
 * Creates a Media3 PlayerView that fills its parent, with its built-in controller turned off and
 * the given player attached.
 */
package com.jalvevan.core.ui.component

import android.content.Context
import android.widget.FrameLayout

import androidx.media3.ui.PlayerView

import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerViewFactory(
        private val player: ExoPlayer
    ) : (Context) -> PlayerView {
        override operator fun invoke(ctx: Context): PlayerView {
            // Copied to a local because inside apply, player and this.player name the view's
            // property rather than the factory's field.
            val player = this.player
            return PlayerView(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // With the built-in controller off, play, pause and seeking come from separate
                // composables.
                useController = false
                this.player = player
            }
        }
    }
