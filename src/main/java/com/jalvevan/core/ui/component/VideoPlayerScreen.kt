package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import kotlinx.coroutines.delay

/** How often the shown playback position follows the player. */
private const val POSITION_POLL_MS = 500L

/**
 * 全屏视频播放（Media3 ExoPlayer）：加载中转圈，出错提示并点按退出；
 * 单击切换控制栏，控制栏含返回、播放/暂停、进度条与时长。
 */
@Composable
fun VideoPlayerScreen(
    videoUrl: String,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val isPreparedState = remember(videoUrl) { mutableStateOf(false) }
    val durationMsState = remember(videoUrl) { mutableStateOf(0L) }
    val hasPlaybackErrorState = remember(videoUrl) { mutableStateOf(false) }
    val isPlayingState = remember(videoUrl) { mutableStateOf(false) }
    val showControlsState = remember(videoUrl) { mutableStateOf(true) }
    val positionMsState = remember(videoUrl) { mutableLongStateOf(0L) }
    val isUserSeekingState = remember(videoUrl) { mutableStateOf(false) }

    val player = remember(videoUrl) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUrl))
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) {
        val listener = VideoPlayerListener(
            player,
            isPreparedState,
            durationMsState,
            hasPlaybackErrorState,
            isPlayingState,
        )
        player.addListener(listener)
        VideoPlayerDisposable(player, listener)
    }
    // While the user drags the slider, the slider owns the shown position.
    LaunchedEffect(player) {
        while (true) {
            if (!isUserSeekingState.value) positionMsState.value = player.currentPosition
            delay(POSITION_POLL_MS)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(player) {
                videoPlayerTapToggle(this, onBack, hasPlaybackErrorState, showControlsState)
            },
    ) {
        AndroidView(
            factory = VideoPlayerViewFactory(player),
            update = VideoPlayerViewUpdate(player),
            modifier = Modifier.fillMaxSize(),
        )

        if (hasPlaybackErrorState.value) {
            Text(
                text = stringResource(R.string.video_load_failed),
                color = Color.White,
                modifier = Modifier.align(Alignment.Center),
            )
        } else if (!isPreparedState.value) {
            CircularProgressIndicator(color = Color.White, modifier = Modifier.align(Alignment.Center))
        }

        if (showControlsState.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .statusBarsPadding()
                    .padding(JalveVanDimens.Spacing.md),
            ) {
                VideoPlayerBackButton(onBack)()
            }

            if (isPreparedState.value && !hasPlaybackErrorState.value) {
                val safeDuration = durationMsState.value.coerceAtLeast(0L)
                val positionMs = positionMsState.value.coerceIn(0L, safeDuration)
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.4f))
                        .navigationBarsPadding()
                        .padding(horizontal = JalveVanDimens.Spacing.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = VideoPlayerPlayPauseAction(player, showControlsState)) {
                        // Keyed on the playing flag, so the icon is rebuilt whenever the player
                        // starts or stops.
                        key(isPlayingState.value) { VideoPlayerPlayPauseIcon(player)() }
                    }
                    Text(text = formatPlaybackTime(positionMs), color = Color.White, fontSize = JalveVanDimens.TextSize.xs)
                    Slider(
                        value = if (safeDuration > 0L) positionMs.toFloat() / safeDuration else 0f,
                        onValueChange = VideoPlayerSeekChange(safeDuration, isUserSeekingState, positionMsState),
                        onValueChangeFinished = VideoPlayerSeekFinished(player, safeDuration, positionMsState, isUserSeekingState),
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = JalveVanColors.Primary.main,
                            inactiveTrackColor = Color.White.copy(alpha = 0.3f),
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = JalveVanDimens.Spacing.md),
                    )
                    Text(text = formatPlaybackTime(safeDuration), color = Color.White, fontSize = JalveVanDimens.TextSize.xs)
                }
            }
        }
    }
}

private fun formatPlaybackTime(ms: Long): String = TimeUtils.formatDuration((ms / 1000L).toInt())
