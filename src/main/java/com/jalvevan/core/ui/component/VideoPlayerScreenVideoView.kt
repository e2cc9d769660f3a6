/*
 * Builds an Android VideoView for a URL and reports the outcome through two Compose states. The
 * prepared state is set when the video is ready. The error state is set on a bad URI or a playback
 * error. Once prepared, the video plays once without looping.
 */
package com.jalvevan.core.ui.component

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import android.widget.VideoView

import androidx.compose.runtime.MutableState

private class VideoPlayerScreenVideoView(
        private val safeVideoUrl: String,
        private val hasErrorState: MutableState<Boolean>,
        private val isPreparedState: MutableState<Boolean>
    ) : (Context) -> VideoView {
        override operator fun invoke(ctx: Context): VideoView {
            // The fields are copied into locals, which the listener lambdas below capture.
            val videoUrl = safeVideoUrl
            val hasError = hasErrorState
            val isPrepared = isPreparedState
            return VideoView(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                try {
                    // A failing parse or set flags the error instead of throwing out of the
                    // factory.
                    setVideoURI(Uri.parse(videoUrl))
                } catch (e: Exception) {
                    hasError.value = true
                }
                setOnPreparedListener { player ->
                    isPrepared.value = true
                    player.isLooping = false
                    // This is the VideoView's start, called on the apply receiver rather than on
                    // the MediaPlayer argument.
                    start()
                }
                setOnErrorListener { _, what, extra ->
                    Log.e("VideoPlayer", "Error: what=$what, extra=$extra")
                    hasError.value = true
                    // Returning true marks the error as handled, so the VideoView shows no default
                    // error dialog.
                    true
                }
            }
        }
    }
