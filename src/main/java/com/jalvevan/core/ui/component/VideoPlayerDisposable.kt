package com.jalvevan.core.ui.component

import androidx.compose.runtime.DisposableEffectResult

import c3.w_2

private class VideoPlayerDisposable(
    private val player: w_2,
    private val listener: VideoPlayerListener
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition; N(listener) comes before release.
     */
    override fun dispose() {
        player.N(listener)
        player.release()
    }
}
