/*
 * Plays videos in the picture selector's preview with a media3 ExoPlayer attached to a PlayerView.
 * An ExoPlayer is created for a view on the first start and reused for later starts on that view.
 * Its buffering, ready, ended and error events are passed on to every registered OnPlayerListener.
 * Detaching the view from the window destroys the player, so the next onStarPlayer builds a new
 * one.
 */
package com.jalvevan.feature.chat.presentation.selector

import android.content.Context
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.luck.picture.lib.engine.VideoPlayerEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPlayerListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * PictureSelector 预览视频用的播放引擎（media3 ExoPlayer + PlayerView）。
 */
class JalveVanVideoPlayerEngine : VideoPlayerEngine<PlayerView> {
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a callback loop is iterating
     * over them.
     */
    private val listeners = CopyOnWriteArrayList<OnPlayerListener>()

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> listeners.forEach { it.onPlayerLoading() }
                Player.STATE_READY -> listeners.forEach { it.onPlayerReady() }
                Player.STATE_ENDED -> listeners.forEach { it.onPlayerEnd() }
                else -> Unit
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            listeners.forEach { it.onPlayerError() }
        }
    }

    override fun onCreateVideoPlayer(context: Context): View = PlayerView(context).apply {
        useController = true
    }

    override fun onStarPlayer(player: PlayerView, media: LocalMedia) {
        // The engine's listener is attached only when a player is created, so reusing an existing
        // player never registers it twice.
        val exo = player.player ?: ExoPlayer.Builder(player.context).build().also {
            it.addListener(playerListener)
            player.player = it
        }
        // availablePath is preferred, and path is used when it is null.
        exo.setMediaItem(MediaItem.fromUri(media.availablePath ?: media.path))
        exo.prepare()
        exo.play()
    }

    override fun onResume(player: PlayerView) {
        player.player?.play()
    }

    override fun onPause(player: PlayerView) {
        player.player?.pause()
    }

    override fun isPlaying(player: PlayerView): Boolean = player.player?.isPlaying == true

    override fun addPlayListener(listener: OnPlayerListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removePlayListener(listener: OnPlayerListener) {
        listeners.remove(listener)
    }

    override fun onPlayerAttachedToWindow(player: PlayerView) = Unit

    override fun onPlayerDetachedFromWindow(player: PlayerView) {
        destroy(player)
    }

    /**
     * The listener is removed before release, and the view's reference is cleared so that
     * onStarPlayer builds a fresh player.
     */
    override fun destroy(player: PlayerView) {
        player.player?.run {
            removeListener(playerListener)
            release()
        }
        player.player = null
    }
}
