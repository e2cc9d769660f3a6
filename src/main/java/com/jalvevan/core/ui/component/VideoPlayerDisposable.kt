/*
 * Ends a player's life when the disposable effect leaves: it detaches the listener, then releases
 * the player.
 */
package com.jalvevan.core.ui.component

import androidx.compose.runtime.DisposableEffectResult

import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerDisposable(
    private val player: ExoPlayer,
    private val listener: VideoPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        // The listener is removed first, so it receives no callbacks from the release.
        player.release()
    }
}
