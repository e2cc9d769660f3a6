/*
 * Composable icon showing pause while the player is playing and play otherwise, tinted white. It
 * reads player.isPlaying directly rather than a Compose state, so it changes only when something
 * else triggers recomposition.
 */
package com.jalvevan.core.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import androidx.media3.exoplayer.ExoPlayer

import com.jalvevan.core.ui.icon.JalveVanIcons

internal class VideoPlayerPlayPauseIcon(
        private val player: ExoPlayer
    ) {
        @Composable
        operator fun invoke() {
            Icon(
                imageVector = if (player.isPlaying) JalveVanIcons.Chat.Pause else JalveVanIcons.Chat.Play,
                contentDescription = null,
                tint = Color.White
            )
        }
    }
