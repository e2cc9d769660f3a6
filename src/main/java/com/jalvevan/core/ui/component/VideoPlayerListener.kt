/*
 * Mirrors a Media3 player's events into Compose states for playing, readiness with duration, and
 * errors, so the UI reads those states while this listener keeps them current. The readiness and
 * error flags are only ever set to true here.
 */
package com.jalvevan.core.ui.component

import android.util.Log

import androidx.compose.runtime.MutableState

import androidx.media3.exoplayer.ExoPlayer

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class VideoPlayerListener(
    private val player: ExoPlayer,
    private val isPreparedState: MutableState<Boolean>,
    private val durationMsState: MutableState<Long>,
    private val hasPlaybackErrorState: MutableState<Boolean>,
    private val isPlayingState: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 3 is the ready playback state
        if (playbackState == 3) {
            isPreparedState.value = true
            // Player duration can be negative while unknown, so it is clamped to zero.
            durationMsState.value = player.duration.coerceAtLeast(0L)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Logs the error code name with the stack trace, then flags the error for the UI.
        Log.e("VideoPlayer", "Media3 error: ${error.errorCodeName}", error)
        hasPlaybackErrorState.value = true
    }
}
