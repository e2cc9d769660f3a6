/*
 * Plays one voice-message URL at a time through a single MediaPlayer, reporting the playing URL to
 * the caller's onPlayingUrlChange callback. playOrToggle runs on the given scope. Tapping the
 * current URL stops it. Any other URL releases the old player, resolves a local file through
 * VoiceAudioFileResolver, then prepares a new player asynchronously and starts it when prepared.
 * playToken is shared by playOrToggle and stop, so a load overtaken by a newer request is dropped
 * once resolution finishes.
 */
package com.jalvevan.feature.chat.presentation.media

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 直接通过 MediaPlayer 播放一条语音 URL 消息。
 */
class VoiceUrlPlayer(
    private val context: Context,
    private val scope: CoroutineScope,
) {
    internal var mediaPlayer: MediaPlayer? = null

    // Bumped on every play or stop request; a pending load only proceeds while it is still current.
    private var playToken = 0

    /**
     * Frees the player without invoking the callback; both the play path and stop go through here.
     */
    internal fun releasePlayerOnly() {
        try {
            mediaPlayer?.apply {
                // stop() throws while the player is still preparing; release it anyway
                try {
                    stop()
                } catch (_: IllegalStateException) {
                }
                release()
            }
        } catch (_: Exception) {
            // ignore
        } finally {
            mediaPlayer = null
        }
    }

    internal suspend fun resolveDataSource(url: String): String {
        return VoiceAudioFileResolver.resolveLocalPath(context, url)
    }

    /**
     * 点击播放或停止当前语音。
     */
    fun playOrToggle(
        url: String,
        currentPlayingUrl: String?,
        onPlayingUrlChange: (String?) -> Unit,
    ) {
        scope.launch {
            // Example: tapping A takes token 1; tapping B before A's download ends takes token 2.
            // A's coroutine then sees 1 != 2 and returns without creating a player.
            val token = ++playToken
            try {
                if (currentPlayingUrl == url) {
                    stop(onPlayingUrlChange)
                    return@launch
                }

                releasePlayerOnly()
                // The URL is reported before the download, so it shows as playing while it loads.
                onPlayingUrlChange(url)

                val dataSource = resolveDataSource(url)
                if (token != playToken) return@launch
                mediaPlayer = MediaPlayer().apply {
                    try {
                        setDataSource(dataSource)
                    } catch (e: Exception) {
                        // The half-built player is released before rethrowing, so the catch below
                        // only logs and clears the playing URL.
                        release()
                        throw e
                    }
                    setOnPreparedListener {
                        start()
                    }
                    setOnCompletionListener {
                        onPlayingUrlChange(null)
                        release()
                        mediaPlayer = null
                    }
                    // Returning true marks the error as handled, so the completion listener does
                    // not also run.
                    setOnErrorListener { _, _, _ ->
                        onPlayingUrlChange(null)
                        release()
                        mediaPlayer = null
                        true
                    }
                    prepareAsync()
                }
            } catch (e: Exception) {
                Log.e("VoiceUrlPlayer", "playVoice failed", e)
                onPlayingUrlChange(null)
            }
        }
    }

    fun stop(onPlayingUrlChange: (String?) -> Unit) {
        // Bumping the token also abandons any load still waiting in resolveDataSource.
        playToken++
        try {
            releasePlayerOnly()
            onPlayingUrlChange(null)
        } catch (e: Exception) {
            Log.e("VoiceUrlPlayer", "stopVoice failed", e)
        }
    }
}
