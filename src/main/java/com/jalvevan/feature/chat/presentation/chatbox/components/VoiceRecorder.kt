/*
 * Implements a hold-to-talk voice bar: pressing starts an AudioRecorder, sliding the finger up
 * past a threshold arms cancellation, and releasing either discards the clip or stops it and
 * passes the file and duration to onSend. A raw pointer loop on the bar calls startRecording and
 * stopRecording, which run recorder calls in a composition coroutine and flip the shared state
 * fields isRecording, showRecordingUI, moveToCancel and recordDuration. A per-second timer effect,
 * keyed on isRecording, counts the duration and stops the recording at 60. While showRecordingUI
 * is set, a popup above the bar shows RecordingWindow with an animated RecordingWave, the elapsed
 * or remaining count and the send or cancel hint. vibrate gives a short buzz using whichever
 * vibrator API the device's Android level offers.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.core.content.ContextCompat
import com.jalvevan.core.common.audio.AudioRecorder
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onSend receives the recorded file and the duration reported by AudioRecorder. It is called only
 * for a stopped, non-cancelled clip whose duration is at least 1.
 */
@Composable
fun VoiceRecorder(onSend: (File, Int) -> Unit, modifier: Modifier = Modifier) {

    val context = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The pointer handler below is set up once, so it reaches the latest onSend through this.
    val currentOnSend by rememberUpdatedState(onSend)

    // 权限
    var hasPermission by remember {
        // Checked once at first composition and kept by remember; after that only the permission
        // dialog's result updates it.
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        )
    }
    // A grant does not start recording by itself, because startRecording returned right after
    // launching the request, so the user has to press again.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPermission = granted
    }

    // 录音控制
    val audioRecorder = remember { AudioRecorder(context = context) }
    // isRecording is true only from a successful start() made while the finger is still down until
    // the stop coroutine's finally block. Move handling, stopRecording and the timer all key off
    // it.
    var isRecording by remember { mutableStateOf(false) }
    var recordDuration by remember { mutableIntStateOf(0) }
    var showRecordingUI by remember { mutableStateOf(false) }
    var moveToCancel by remember { mutableStateOf(false) }
    // Set on Press and cleared on Release by the pointer loop, so the start coroutine can tell
    // that the finger lifted while start() was suspended.
    var isPressed by remember { mutableStateOf(false) }

    // container 顶部 Y（窗口坐标）
    var recordBarTop by remember { mutableFloatStateOf(0f) }
    // Press y in the bar's local coordinates; Move measures upward travel from it.
    var initialY by remember { mutableFloatStateOf(0f) }
    // Upward travel needed to arm cancel, in pixels for the current density: 40dp at density 2.75
    // is 110px.
    val cancelThreshold = with(density) { 40.dp.toPx() }

    // Without permission this only asks for it and returns, so that press records nothing.
    // Otherwise start() runs in a coroutine, so the Press handler returns at once and Move and
    // Release events keep arriving while it runs.
    fun startRecording() {
        if (!hasPermission) {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        coroutineScope.launch {
            try {
                audioRecorder.start()
                // Recording state is set only after start() returns. If start throws, everything
                // stays idle, and later Move and Release events are ignored. A finger already
                // lifted while start() ran drops the clip.
                if (!isPressed) {
                    audioRecorder.cancel()
                    return@launch
                }
                isRecording = true
                showRecordingUI = true
                recordDuration = 0
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                vibrate(context)
            } catch (_: Exception) {
            }
        }
    }

    // Returns early unless recording. An armed cancel discards the clip via cancel(); otherwise
    // stop() yields the file and duration. The finally block returns every flag to idle even when
    // stop or cancel throws, which also removes the popup and cancels the timer effect.
    fun stopRecording() {
        if (!isRecording) return
        coroutineScope.launch {
            try {
                if (moveToCancel) {
                    audioRecorder.cancel()
                } else {
                    val result = audioRecorder.stop()
                    if (result.duration >= 1) currentOnSend(result.file, result.duration)
                }
            } catch (_: Exception) {
            } finally {
                isRecording = false
                showRecordingUI = false
                moveToCancel = false
                recordDuration = 0
            }
        }
    }

    // 计时器
    LaunchedEffect(isRecording) {
        // The effect restarts each time isRecording changes, and the change cancels the loop that
        // was running. This guard makes the run for false do nothing.
        if (!isRecording) return@LaunchedEffect
        delay(1000)
        // The condition first adds one to recordDuration and calls stopRecording on reaching 60,
        // then continues only while isRecording still holds. The first tick comes 1 s after start,
        // so the count reads 1 after one second and reaches 60 after about sixty. The stop
        // coroutine then clears isRecording, which cancels this effect.
        while (
            true.also { recordDuration += 1
                if (recordDuration >= 60) {
                    stopRecording()
                }
                } && isRecording) {
            delay(1000)
        }
    }

    // Releases the recorder when VoiceRecorder leaves composition, whether or not a recording is
    // in progress.
    DisposableEffect(Unit) {
        onDispose {
            audioRecorder.release()
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // This bar receives the gesture. Its colour and label switch to the recording style only
        // while isRecording is true.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp)
                .clip(RoundedCornerShape(10.dp))
                .onGloballyPositioned { coordinates ->
                    recordBarTop = coordinates.positionInWindow().y
                }
                .pointerInput(Unit) {
                    // Installed once with key Unit and not restarted on recomposition. It reads
                    // the delegated state fields, so it always sees their current values. Events
                    // are observed but never consumed.
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            // Only the first pointer is tracked; an event without changes falls
                            // back to Offset.Zero.
                            val pos = event.changes.firstOrNull()?.position ?: Offset.Zero
                            when (event.type) {
                                PointerEventType.Press -> {
                                    initialY = pos.y
                                    isPressed = true
                                    startRecording()
                                }

                                // Moving up lowers y, so initialY - pos.y is the upward distance.
                                // With a press at y=300 and a 110px threshold, y=180 gives 120 and
                                // arms cancel, and sliding back below the threshold disarms it.
                                // The vibration fires only when the state flips to armed.
                                PointerEventType.Move -> {
                                    if (isRecording) {
                                        val shouldCancel =
                                            (initialY - pos.y) > cancelThreshold
                                        if (shouldCancel != moveToCancel) {
                                            moveToCancel = shouldCancel
                                            if (shouldCancel) vibrate(context)
                                        }
                                    }
                                }

                                // isPressed is cleared before stopRecording is called. If start()
                                // is still running, stopRecording returns early and the start
                                // coroutine sees the release and cancels.
                                PointerEventType.Release -> {
                                    isPressed = false
                                    stopRecording()
                                }
                            }
                        }
                    }
                },
            shape = RoundedCornerShape(10.dp),
            color = if (isRecording) JalveVanColors.Primary.main else JalveVanColors.Background.default,
        ) {
            Text(
                text = if (isRecording) stringResource(R.string.voice_recording) else stringResource(R.string.voice_hold_to_talk),
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(),
                color = if (isRecording) Color.White else JalveVanColors.Text.secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // 如果UI 可见，就绘制气泡
        if (showRecordingUI) {
            // 气泡宽度取屏幕宽度
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            // Matches the fixed 160dp height of RecordingWindow, so the offset below lifts the
            // popup by exactly its own height.
            val bubbleHeightPx = with(density) { 160.dp.toPx() }.toInt()
            val sidePaddingPx = with(density) { 10.dp.toPx() }.toInt()
            val marginPx = with(density) { (8.dp).toPx() }.toInt()

            // The popup is anchored at the Box's top-left, shifted left by the bar's 10dp side
            // padding and up by the bubble height plus 8dp, so its bottom sits 8dp above the Box.
            // At density 3 that gives x=-30 and y=-480-24=-504 px, each rounded down separately by
            // toInt.
            val popupOffsetX = -sidePaddingPx
            val popupOffsetY = -bubbleHeightPx - marginPx

            // Back presses and outside taps do not dismiss it. It goes away only when
            // stopRecording clears showRecordingUI.
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(popupOffsetX, popupOffsetY),
                properties = PopupProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                AnimatedVisibility(
                    visible = true,
                    enter = fadeIn() + slideInVertically(
                        initialOffsetY = { it } // 从气泡底部滑入
                    ),
                    exit = fadeOut() + slideOutVertically(
                        targetOffsetY = { it }  // 隐藏时从底部滑出
                    )
                ) {
                    RecordingWindow(recordDuration, moveToCancel, screenWidth)
                }

            }
        }
    }
}

/**
 * Bubble content: the wave, the elapsed count or countdown, and the hint. Once cancel is armed,
 * the icon grows from 40dp to 45dp and the icon and hint turn the error colour.
 */
@Composable
private fun RecordingWindow(
    duration: Int,
    moveToCancel: Boolean,
    screenWidth: Dp
) {

    Surface(
        modifier = Modifier
            .width(screenWidth)
            .height(160.dp),
        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        color = Color.White,
        tonalElevation = 4.dp,
        shadowElevation = 16.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = JalveVanDimens.Spacing.md),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            RecordingWave()


            val context = LocalContext.current
            // Past 50 the text counts down to the 60 limit the timer enforces: duration 51 shows 9
            // and 60 shows 0.
            val text = if (duration > 50) {
                context.getString(R.string.voice_will_stop, 60 - duration)
            } else {
                context.getString(R.string.voice_duration, duration)
            }
            Text(
                text = text,
                color = JalveVanColors.Text.secondary,
                style = MaterialTheme.typography.bodySmall
            )


            Icon(
                imageVector = JalveVanIcons.Status.cancel,
                    contentDescription = stringResource(R.string.content_desc_cancel),
                modifier = Modifier.size(if (moveToCancel) 45.dp else 40.dp),
                tint = if (moveToCancel) JalveVanColors.Status.error else JalveVanColors.Text.primary
            )
            Text(
                text = if (moveToCancel) stringResource(R.string.voice_release_to_cancel) else stringResource(R.string.voice_release_to_send),
                color = if (moveToCancel) JalveVanColors.Status.error else JalveVanColors.Text.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Seven bars driven by one infinite transition. Each bar has its own animation, but all share the
 * same keyframes and start together, so they stay in phase.
 */
@Composable
private fun RecordingWave() {
    val transition = rememberInfiniteTransition(label = "wave")

    Row(
        modifier = Modifier.height(40.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        repeat(7) { index ->
            // 动画值直接映射到高度比例 (0.2f 到 0.8f)
            val heightFraction by transition.animateFloat(
                initialValue = 0.2f,
                targetValue = 0.8f,
                animationSpec = infiniteRepeatable(
                    keyframes {
                        // One cycle is 500 ms: up from 0.2 to 0.8 over the first 250 ms and back
                        // down over the next 250 ms.
                        durationMillis = 500
                        0.2f at 0
                        0.8f at 250
                        0.2f at 500
                    }
                ),
                label = "wave_$index"
            )

            // width(4.dp) fixes the width first, so fillMaxSize's fraction only changes height. A
            // fraction of 0.5 of the Row's 40dp gives a 20dp bar, bottom-aligned. Odd bars use 1 -
            // fraction, so while even bars are at 0.8 they are at 0.2 and neighbours move in
            // opposite directions.
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxSize(if (index % 2 == 0) heightFraction else 1f - heightFraction)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                JalveVanColors.Primary.main.copy(alpha = 0.6f),
                                JalveVanColors.Primary.main
                            )
                        ),
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}

/**
 * A 50 ms one-shot at the default amplitude (-1 is VibrationEffect.DEFAULT_AMPLITUDE).
 * VibratorManager is used on Android 12 and later, Vibrator with VibrationEffect on 8.0 to 11, and
 * the deprecated millisecond overload below that.
 */
private fun vibrate(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vm.defaultVibrator.vibrate(VibrationEffect.createOneShot(50, -1))
    } else {
        @Suppress("DEPRECATION") val v =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(50, -1))
        } else {
            @Suppress("DEPRECATION") v.vibrate(50)
        }
    }
}
