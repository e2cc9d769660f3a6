/*
 * Shows a live-room video view in Compose, backed by an Agora RtcEngine that acts as broadcaster
 * when isHost is true and as audience otherwise. Runtime permissions gate everything: until they
 * are granted only a notice is drawn. Once they are granted, an AndroidView supplies a
 * FrameLayout, and its arrival triggers the DisposableEffect that creates the engine, attaches the
 * host's local preview and joins the channel. Engine callbacks are posted back through a
 * main-looper Handler to update the remembered remoteUid and joined states. A final LaunchedEffect
 * watches the engine, the containers and remoteUid, and binds the remote stream to the full view
 * for viewers or to a corner thumbnail for hosts.
 */
package com.jalvevan.feature.live.presentation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.jalvevan.core.network.model.live.LiveRoomJoinResponse
import com.jalvevan.core.ui.theme.JalveVanDimens
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

/**
 * onRtcError receives readable messages; those raised by engine callbacks arrive on the main
 * thread through mainHandler. Each change of switchCameraTrigger to a positive value flips the
 * camera once.
 */
@Composable
fun LiveRtcVideo(
    joinInfo: LiveRoomJoinResponse,
    isHost: Boolean,
    modifier: Modifier = Modifier,
    isFullscreen: Boolean = false,
    onRtcError: (String) -> Unit,
    switchCameraTrigger: Int = 0,
) {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // Remembered so that every posted callback runs on the main looper, where the Compose state
    // writes and onRtcError calls happen.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    // Keyed on isHost, so the array instance changes only when the role changes, which also
    // restarts the permission LaunchedEffect below.
    val requiredPermissions = remember(isHost) { liveRtcPermissions(isHost = isHost) }
    // Also keyed on the channel name, so moving to another room re-reads the grant status.
    val permissionGranted = remember(isHost, joinInfo.channelName) {
        mutableStateOf(context.hasLiveRtcPermissions(requiredPermissions))
    }
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Re-checks every permission instead of reading the result map, so a partial grant
            // still counts as missing and reports an error.
            permissionGranted.value = context.hasLiveRtcPermissions(requiredPermissions)
            if (!permissionGranted.value) onRtcError("缺少摄像头或麦克风权限")
        }
    val mainContainer = remember { mutableStateOf<FrameLayout?>(null) }
    val remoteThumbContainer = remember { mutableStateOf<FrameLayout?>(null) }
    val rtcEngineState = remember { mutableStateOf<RtcEngine?>(null) }
    // 0 means no remote user is known yet; a positive value is the uid to render.
    val remoteUid = remember { mutableIntStateOf(0) }
    val joined = remember { mutableStateOf(false) }

    LaunchedEffect(requiredPermissions) {
        permissionGranted.value = context.hasLiveRtcPermissions(requiredPermissions)
        // An empty array, such as a viewer below Android 12, skips the request because the check
        // already passed.
        if (!permissionGranted.value && requiredPermissions.isNotEmpty()) {
            permissionLauncher.launch(requiredPermissions)
        }
    }

    LaunchedEffect(switchCameraTrigger) {
        // The trigger starts at 0 and is ignored, so callers increment it to request a switch; if
        // no engine exists yet, the request is dropped.
        if (switchCameraTrigger > 0) rtcEngineState.value?.switchCamera()
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(if (isFullscreen) Modifier.fillMaxSize() else Modifier.height(420.dp))
            .then(
                if (isFullscreen) {
                    Modifier
                } else {
                    Modifier.clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                },
            )
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        if (!permissionGranted.value) {
            Text("需要音视频权限", color = Color.White, style = MaterialTheme.typography.bodyMedium)
        } else {
            // Both factory and update publish the FrameLayout into mainContainer; that non-null
            // value is a DisposableEffect key, so the engine starts only after the view exists.
            AndroidView(
                factory = { ctx ->
                    FrameLayout(ctx).also { container ->
                        mainContainer.value = container
                    }
                },
                update = { container ->
                    mainContainer.value = container
                },
                modifier = Modifier.fillMaxSize(),
            )
            // The host gets a thumbnail only once a remote uid is known.
            if (isHost && remoteUid.intValue > 0) {
                AndroidView(
                    factory = { ctx ->
                        FrameLayout(ctx).also { container -> remoteThumbContainer.value = container }
                    },
                    update = { container -> remoteThumbContainer.value = container },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(JalveVanDimens.Spacing.md)
                        .size(width = 116.dp, height = 164.dp)
                        .clip(RoundedCornerShape(JalveVanDimens.Radius.card)),
                )
            }
            // A spinner shows until the join is reported; after that, viewers see a waiting
            // message until a remote uid is set.
            if (!joined.value) {
                CircularProgressIndicator(color = Color.White)
            } else if (!isHost && remoteUid.intValue == 0) {
                Text("等待主播画面", color = Color.White, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    // A change to any key runs onDispose for the previous session before building a new one.
    DisposableEffect(permissionGranted.value, joinInfo.channelName, joinInfo.uid, isHost, mainContainer.value) {
        val container = mainContainer.value
        if (!permissionGranted.value || container == null) return@DisposableEffect onDispose { }
        val token = joinInfo.token?.takeIf { it.isNotBlank() }
        // A blank or missing token reports an error and creates no engine.
        if (token.isNullOrBlank()) {
            onRtcError("RTC Token 为空，请确认服务端已更新并重启")
            return@DisposableEffect onDispose { }
        }

        // Viewers pre-seed the anchor's uid so the remote view can be bound before the first frame
        // arrives; hosts start at 0 and learn uids from callbacks.
        remoteUid.intValue = if (isHost) 0 else joinInfo.anchorRtcUid
        joined.value = false

        val eventHandler = object : IRtcEngineEventHandler() {
            override fun onError(err: Int) {
                mainHandler.post { onRtcError("RTC 错误：$err (${rtcErrorHint(err)})") }
            }

            override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                // The first decoded frame and onUserJoined both overwrite remoteUid, so with
                // several remote users the most recent event decides who is shown.
                mainHandler.post { remoteUid.intValue = uid }
            }

            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                mainHandler.post { joined.value = true }
            }

            override fun onRequestToken() {
                mainHandler.post { onRtcError("RTC Token 已过期") }
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                mainHandler.post { remoteUid.intValue = uid }
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                mainHandler.post {
                    // Clears the uid only if the departing user is the one being shown.
                    if (remoteUid.intValue == uid) remoteUid.intValue = 0
                }
            }
        }

        // A thrown exception becomes an onRtcError call and a null engine, which skips the whole
        // setup block.
        val engine = runCatching {
            RtcEngine.create(
                RtcEngineConfig().apply {
                    mContext = applicationContext
                    // Fallback app id when the server does not provide one
                    mAppId = joinInfo.appId?.takeIf { it.isNotBlank() } ?: "YOUR_AGORA_APP_ID"
                    mEventHandler = eventHandler
                },
            )
        }.getOrElse {
            onRtcError(it.message ?: "初始化 RTC 失败")
            null
        }

        if (engine != null) {
            rtcEngineState.value = engine
            engine.enableVideo()
                .let { code -> if (code != 0) onRtcError("启用 RTC 视频失败：$code") }
            engine.setDefaultAudioRoutetoSpeakerphone(true)
            engine.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE,
                ),
            )

            if (isHost) {
                // The host's camera preview fills the container; RENDER_MODE_HIDDEN crops rather
                // than letterboxes, and uid 0 marks the local user.
                val localView = SurfaceView(applicationContext)
                container.removeAllViews()
                container.addView(localView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                engine.setupLocalVideo(VideoCanvas(localView, Constants.RENDER_MODE_HIDDEN, 0))
                engine.startPreview()
            }

            // Broadcasters publish microphone and camera tracks, while the audience publishes
            // nothing; both roles subscribe to all remote audio and video.
            val options = ChannelMediaOptions().apply {
                clientRoleType = if (isHost) {
                    Constants.CLIENT_ROLE_BROADCASTER
                } else {
                    Constants.CLIENT_ROLE_AUDIENCE
                }
                channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                publishMicrophoneTrack = isHost
                publishCameraTrack = isHost
                autoSubscribeVideo = true
                autoSubscribeAudio = true
            }
            // A return of 0 means the request was accepted; joined is set at once, and
            // onJoinChannelSuccess sets it again when the callback arrives.
            val joinResult = engine.joinChannel(token, joinInfo.channelName, joinInfo.uid, options)
            if (joinResult != 0) onRtcError("加入 RTC 频道失败：$joinResult (${rtcErrorHint(joinResult)})")
            else joined.value = true
        }

        onDispose {
            // Wrapped so that a failure in stop or leave still lets the state reset and view
            // clearing below run.
            runCatching {
                engine?.stopPreview()
                engine?.leaveChannel()
            }
            rtcEngineState.value = null
            joined.value = false
            // Removes stale SurfaceViews so the next session starts with empty containers.
            mainContainer.value?.removeAllViews()
            remoteThumbContainer.value?.removeAllViews()
        }
    }

    // Re-runs whenever the engine, either container, the uid or the role changes, creating a fresh
    // SurfaceView each time.
    LaunchedEffect(rtcEngineState.value, mainContainer.value, remoteThumbContainer.value, remoteUid.intValue, isHost) {
        val engine = rtcEngineState.value
        // Hosts keep their own preview in the main view and show the remote user in the thumbnail;
        // viewers show the remote user full size.
        val remoteContainer = if (isHost) remoteThumbContainer.value else mainContainer.value
        if (engine != null && remoteContainer != null && remoteUid.intValue > 0) {
            // Media-overlay Z order lets the remote surface draw above the host's full-size
            // preview SurfaceView.
            val remoteView = SurfaceView(applicationContext).apply { setZOrderMediaOverlay(true) }
            remoteContainer.removeAllViews()
            remoteContainer.addView(remoteView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            engine.setupRemoteVideo(VideoCanvas(remoteView, Constants.RENDER_MODE_HIDDEN, remoteUid.intValue))
        }
    }
}

/**
 * For example, a host on API 33 needs four permissions, while a viewer on API 29 needs none.
 */
private fun liveRtcPermissions(isHost: Boolean): Array<String> {
    val permissions = mutableListOf<String>()
    if (isHost) {
        permissions += Manifest.permission.RECORD_AUDIO
        permissions += Manifest.permission.CAMERA
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        permissions += Manifest.permission.READ_PHONE_STATE
        permissions += Manifest.permission.BLUETOOTH_CONNECT
    }
    return permissions.toTypedArray()
}

/**
 * Returns true for an empty array, because all() of nothing is true.
 */
private fun Context.hasLiveRtcPermissions(permissions: Array<String>): Boolean =
    permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

/**
 * Adds a hint for a few known codes, used by onError and by failed joins; any other code falls
 * back to the text code=N.
 */
fun rtcErrorHint(code: Int) = when (code) {
    -2 -> "参数无效"
    -7 -> "RTC 引擎未初始化或正在释放"
    -3 -> "SDK 未准备好"
    110 -> "Token 无效"
    109 -> "Token 已过期"
    else -> "code=$code"
}
