/*
 * Renders a one-to-one call screen from PrivateCallViewModel's uiState and ties it to platform
 * side effects. Disposable effects register a wired-headset device callback and an SCO log
 * receiver, keep the screen on once connected, dim the screen and block touch when near during a
 * connected voice call, and hide the floating window while this screen is shown. Other effects
 * request permissions before calling initialize, and close the screen on an exit event or when a
 * callInfo that was once present is cleared with no tip pending. The layout stacks avatar or
 * video, timer, back button and a bottom tip plus ControlBar, whose buttons and
 * AudioRouteControlButton forward every action to the view model.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Popup
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.R
import com.jalvevan.feature.rtc.data.model.AudioRoute
import com.jalvevan.feature.rtc.data.model.CallMode
import com.jalvevan.feature.rtc.data.model.CallState
import com.jalvevan.feature.rtc.data.model.CallUiState
import com.jalvevan.feature.rtc.data.model.IceServer
import com.jalvevan.feature.rtc.presentation.floating.OverlayPermissionHelper
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * 单聊通话界面
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PrivateCallScreen(
    userId: Long,
    iceServers: List<IceServer>,
    onNavigateBack: () -> Unit,
    viewModel: PrivateCallViewModel = hiltViewModel(),
) {
    // The window effects below cast this context to Activity and do nothing when it is not one,
    // while the headset effect uses its application context.
    val context = LocalContext.current
    // Collected with lifecycle awareness, so updates pause while the host lifecycle is below
    // STARTED and the last value stays in use.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // ========== 耳机广播接收器 + 音频设备回调 ==========
    DisposableEffect(Unit) {
        // Both the receiver and the device callback are registered on the application context, so
        // they are not tied to the activity; only the onDispose block below unregisters them.
        val appCtx = context.applicationContext
        // Only one SCO action goes into the filter, chosen by SDK level, so on a given device the
        // receiver only ever takes one of its two branches.
        val filter = IntentFilter().apply {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            } else {
                addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)
            }
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent == null) return
                when (intent.action) {
                    AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                        // A missing extra yields -1, which the log reports as an error state; this
                        // receiver only logs and changes no state.
                        val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                        Log.i("DEBUG_AUDIO", "[SCO] 连接状态变化: $state (1=已连接, 0=断开, -1=错误)")
                    }
                    AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED -> {
                        val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                        Log.i("DEBUG_AUDIO", "[SCO] 连接状态变化: $state")
                    }
                }
            }
        }
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED marks it as not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            appCtx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appCtx.registerReceiver(receiver, filter)
        }

        // 注册 AudioDeviceCallback 监听实时外设变化（回调在主线程执行）
        val callbackAudioMgr = appCtx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Kept nullable so onDispose can tell whether a callback was actually registered; it stays
        // null when the AudioManager lookup fails.
        var audioDeviceCallback: android.media.AudioDeviceCallback? = null
        // Passing a main-looper Handler makes the device callbacks run on the main thread, where
        // they call the view model directly.
        val uiHandler = Handler(Looper.getMainLooper())
        if (callbackAudioMgr != null) {
            audioDeviceCallback = object : android.media.AudioDeviceCallback() {
                override fun onAudioDevicesAdded(addedDevices: Array<out android.media.AudioDeviceInfo>?) {
                    // Each added device is checked on its own; only wired headset and wired
                    // headphone types count, so Bluetooth or USB devices never change headset
                    // status here.
                    addedDevices?.forEach { dev ->
                        val isHs = dev.type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || dev.type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        if (isHs) {
                            // productName can be null; the fallback text is then passed on as the
                            // headset name and later shown as the route label.
                            val name = dev.productName?.toString() ?: "有线耳机"
                            Log.i("DEBUG_AUDIO", "[Device] 🔌 设备插入: $name (type=${dev.type})")
                            viewModel.updateHeadsetStatus(true, name)
                        }
                    }
                }
                override fun onAudioDevicesRemoved(removedDevices: Array<out android.media.AudioDeviceInfo>?) {
                    // Every removed wired device reports false with a null name, so removing two
                    // wired devices in one batch calls updateHeadsetStatus(false, null) twice.
                    removedDevices?.forEach { dev ->
                        val isHs = dev.type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || dev.type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        if (isHs) {
                            Log.i("DEBUG_AUDIO", "[Device] ❌ 设备移除: ${dev.productName}")
                            viewModel.updateHeadsetStatus(false, null)
                        }
                    }
                }
            }
            // On registration the platform also reports the devices already connected through
            // onAudioDevicesAdded, so a headset plugged in before entering this screen is picked
            // up too.
            callbackAudioMgr.registerAudioDeviceCallback(audioDeviceCallback!!, uiHandler)
        }

        onDispose {
            // Unregistering here matters because the device callback captures viewModel; left
            // registered on the application context it would keep calling it after the screen is
            // gone.
            appCtx.unregisterReceiver(receiver)
            if (callbackAudioMgr != null && audioDeviceCallback != null) {
                callbackAudioMgr.unregisterAudioDeviceCallback(audioDeviceCallback!!)
            }
            Log.i("DEBUG_AUDIO", "[Receiver] 耳机广播接收器已取消注册")
        }
    }
    // =====================================================================

    // 当前通话信息
    val callInfo = uiState.callInfo

    // ========== 息屏优化：语音通话近距离防误触 + 接通后常亮 ==========
    val proximityManager = viewModel.getProximitySensorManager()
    // Proximity comes from a sensor manager handed out by the view model; it drives only the touch
    // and brightness effect below.
    val isNear by proximityManager.isNear.collectAsStateWithLifecycle()

    // 是否为语音通话
    val isVoiceCall = callInfo?.callMode == CallMode.VOICE
    // 是否已接通
    val isConnected = callInfo?.state == CallState.CONNECTED

    // 接通后防锁屏（仅已接通，不区分近距离/远距离，也不区分视频/语音）
    DisposableEffect(isConnected) {
        // Keyed on isConnected: when it flips, the previous onDispose clears the flag first, then
        // this block adds it again only for a connected call. Ringing (false) to connected (true)
        // adds the flag; connected to ended (false) leaves it cleared.
        val window = (context as? Activity)?.window
        if (isConnected && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Leaving the screen clears the flag, so a call left through navigation does not keep the
        // display on.
        onDispose {
            (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // 近距离防误触（仅语音通话且已接通）
    // 近距离时屏蔽触摸并降低亮度
    DisposableEffect(isNear, isVoiceCall, isConnected) {
        // Restarted whenever proximity, mode or connection changes; the previous run's onDispose
        // first restores touch and brightness, so if the phone is near when the call ends, touch
        // and normal brightness come back.
        val activity = context as? Activity
        // Outside a connected voice call nothing is set here, so video calls never get the
        // proximity lock.
        if (isVoiceCall && isConnected && activity != null) {
            val window = activity.window
            if (isNear) {
                // 近距离：屏蔽触摸并降低亮度
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // The window attributes are edited and then assigned back, because changes to the
                // params object take effect only when it is set on the window again; each branch
                // repeats this.
                val layoutParams = window.attributes
                // screenBrightness is a fraction from 0 to 1, so 0.01f is close to the dimmest
                // value the window can request while the phone is held near.
                layoutParams.screenBrightness = 0.01f
                window.attributes = layoutParams
            } else {
                // 远距离：恢复触摸和正常亮度
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val layoutParams = window.attributes
                // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting instead of
                // a fixed value.
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                window.attributes = layoutParams
            }
        }
        onDispose {
            (context as? Activity)?.window?.let { window ->
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val layoutParams = window.attributes
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                window.attributes = layoutParams
            }
        }
    }
    // ========== 息屏优化结束 ==========

    // 跟踪通话状态：记录是否曾处于通话中
    val wasCallActive = remember { mutableStateOf(false) }
    // 当 callInfo 存在时标记为通话中
    LaunchedEffect(callInfo) {
        // Once true, wasCallActive is never set back to false in this composable, so the exit
        // check below can fire whenever callInfo later becomes null; being remembered, it survives
        // recomposition but not leaving composition.
        if (uiState.callInfo != null) {
            wasCallActive.value = true
        }
    }

    // 权限列表
    val permissions = mutableListOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    // The Bluetooth-connect and phone-state permissions are added only from API 31; older devices
    // are asked for camera and microphone alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        permissions.add(Manifest.permission.READ_PHONE_STATE)
    }

    // 权限状态管理
    val permissionState = rememberMultiplePermissionsState(permissions)

    // 进入页面时隐藏悬浮窗
    DisposableEffect(Unit) {
        // Hidden on entry and shown again on disposal, so the floating window and this screen are
        // not shown together; disposal calls showFloatingWindow whatever the call state, leaving
        // it to the view model to decide what appears.
        viewModel.hideFloatingWindow()
        onDispose {
            viewModel.showFloatingWindow()
        }
    }

    // 权限已授予时初始化，否则请求权限
    LaunchedEffect(userId, iceServers, permissionState.allPermissionsGranted) {
        if (permissionState.allPermissionsGranted) {
            // initialize runs once all permissions are granted, and again whenever userId or
            // iceServers change while they stay granted.
            viewModel.initialize(userId, iceServers)
        } else {
            // The request is launched only when the effect starts or a key changes; a denial
            // leaves allPermissionsGranted false, so no new request follows and initialize is not
            // called until a key changes.
            permissionState.launchMultiplePermissionRequest()
        }
    }

    // 监听退出事件
    LaunchedEffect(Unit) {
        // A Unit-keyed effect keeps one collector for the screen's lifetime; each emission
        // navigates back, whatever its value.
        viewModel.exitEvent.collect {
            onNavigateBack()
        }
    }

    // 监听Toast事件
    LaunchedEffect(Unit) {
        // Each message is shown as a short toast using the context captured when this effect
        // started.
        viewModel.toastEvent.collect { message ->
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    // 通话中但 callInfo 被清除且没有tip时退出
    LaunchedEffect(wasCallActive.value, uiState.callInfo, uiState.tip) {
        // All three must hold: callInfo was seen once, it is now null, and no tip is pending.
        // While a tip shows, the screen stays; when the tip turns null the effect reruns and
        // navigates back. Before initialize fills callInfo, wasCallActive is false, so the screen
        // does not close.
        if (wasCallActive.value && uiState.callInfo == null && uiState.tip == null) {
            onNavigateBack()
        }
    }

    // 返回键：通话中自动显示悬浮窗并退出
    fun handleBack() {
        // Only an active call needs the floating window; otherwise back just navigates.
        if (viewModel.isCallActive()) {
            val permissionHelper = OverlayPermissionHelper
            val hasPermission = permissionHelper.canDrawOverlays(context)

            // Without overlay permission, the settings intent is opened if the helper returns one
            // and a toast explains why; the early return skips navigation, so the user stays in
            // the call.
            if (!hasPermission) {
                permissionHelper.getIntentToRequestOverlayPermission(context)?.let { intent ->
                    context.startActivity(intent)
                }
                android.widget.Toast.makeText(
                    context,
                    R.string.rtc_floating_overlay_permission_toast,
                    android.widget.Toast.LENGTH_LONG
                ).show()
                return
            }

            // 通话中，显示悬浮窗
            viewModel.showFloatingWindow()
        }
        // 返回列表页面
        onNavigateBack()
    }

    // Routes the system back gesture for this whole screen through handleBack instead of the
    // default pop.
    BackHandler { handleBack() }

    // ==================== UI ====================
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0xFF1A1A2E), Color(0xFF16213E))
                )
            )
            .windowInsetsPadding(WindowInsets.statusBars), // 适配状态栏
        contentAlignment = Alignment.TopStart
    ) {
        // ===== 中央内容区：头像/视频 =====
        when {
            // 未连接 或 语音通话：展示头像（替换视频黑屏区域）
            !viewModel.isConnected() || !viewModel.isVideoMode() -> {
                // Shows avatar and name whenever the call is not connected or not video, and draws
                // nothing while callInfo is null; a blank targetName falls back to a label built
                // from targetId.
                uiState.callInfo?.let { info ->
                    val displayName = info.targetName.ifBlank { "用户${info.targetId}" }
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier.padding(top = 120.dp)
                        ) {
                            // A blank avatar URL is passed as null, leaving Avatar to draw from
                            // the name.
                            Avatar(
                                url = info.targetAvatar.takeIf { it.isNotBlank() },
                                name = displayName,
                                size = 150.dp
                            )
                            Spacer(Modifier.height(20.dp))
                            Text(
                                text = displayName,
                                color = Color.White,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        // 视频模式
        if (viewModel.isVideoMode() && callInfo != null) {
            // Before connection in video mode, the local preview fills the screen and is drawn
            // above the avatar column composed earlier in this Box.
            if (!viewModel.isConnected()) {
                // 未接通：全屏显示自己的画面
                AndroidView(
                    factory = { ctx ->
                        FrameLayout(ctx).apply {
                            // AndroidView calls factory only when it creates the view, so
                            // startLocalVideo runs once per created FrameLayout, not on every
                            // recomposition.
                            viewModel.startLocalVideo(this)
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // 通话已接通：显示对方画面（全屏）
                val remoteUid = uiState.callInfo?.agoraPeerUid ?: 0

                // The remote uid falls back to 0 when callInfo or its peer uid is null; because
                // factory runs only once, setupRemoteVideo uses the uid present when this view is
                // created.
                AndroidView(
                    factory = { ctx ->
                        FrameLayout(ctx).apply {
                            viewModel.setupRemoteVideo(this, remoteUid)
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )

                // 接通后：右上角画中画展示自己的小窗
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 12.dp, end = 16.dp)
                        .size(120.dp, 160.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(Color.Gray)
                ) {
                    // This is a separate FrameLayout with its own startLocalVideo call; the
                    // full-screen preview shown before connection belongs to the other branch and
                    // leaves composition when the call connects.
                    AndroidView(
                        factory = { ctx ->
                            FrameLayout(ctx).apply {
                                viewModel.startLocalVideo(this)
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }

        // ===== 顶部居中：通话计时 =====
        if (viewModel.isConnected()) {
            // The timer text comes ready-made from uiState.durationText; this screen only displays
            // it while connected.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = uiState.durationText,
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.5f), MaterialTheme.shapes.small)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // ===== 左上角：返回按钮（显示悬浮窗并退出） =====
        if (viewModel.isConnected()) {
            // Same overlay check as handleBack, but this button appears only when connected and
            // does not consult isCallActive.
            IconButton(
                onClick = {
                    val permissionHelper = OverlayPermissionHelper
                    if (!permissionHelper.canDrawOverlays(context)) {
                        permissionHelper.getIntentToRequestOverlayPermission(context)?.let { intent ->
                            context.startActivity(intent)
                        }
                        Toast.makeText(
                            context,
                            R.string.rtc_floating_overlay_permission_toast,
                            Toast.LENGTH_LONG
                        ).show()
                        // Returning from the click lambda keeps the user on this screen until
                        // overlay permission is granted.
                        return@IconButton
                    }
                    viewModel.showFloatingWindow()
                    onNavigateBack()
                },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 12.dp)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.3f))
            ) {
                // The icon has no content description.
                Icon(Icons.Default.ArrowBack, null)
            }
        }

        // ===== 底部：控制按钮 =====
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 60.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 提示文字
            uiState.tip?.let { tip ->
                Text(
                    text = tip,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.5f), MaterialTheme.shapes.medium)
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                // The spacer sits inside the let, so the gap above the controls exists only while
                // a tip is shown.
                Spacer(Modifier.height(16.dp))
            }

            // 控制按钮区域
            ControlBar(
                viewModel = viewModel,
                uiState = uiState,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * ControlBar picks buttons from three view-model reads: connected state, host flag and video mode.
 * Connected video shows mic, route and camera switch; connected voice shows mic and route; both
 * sit above a hang-up row. Before connection the host gets one cancel button and the callee gets
 * reject and accept.
 */
@Composable
private fun ControlBar(
    viewModel: PrivateCallViewModel,
    uiState: CallUiState,
    modifier: Modifier = Modifier,
) {
    // Reads getCallState instead of the parent's isConnected(); both are evaluated again on every
    // recomposition.
    val isConnected = viewModel.getCallState() == CallState.CONNECTED
    // Host decides the unconnected layout: true means one centred cancel button, false means
    // reject and accept spread evenly.
    val isHost = viewModel.isHostCall()
    val isVideo = viewModel.isVideoMode()

    if (isConnected) {
        // 已接通状态：按模式切换按钮布局
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 主行：根据模式切换布局
            if (isVideo) {
                // 视频模式：麦克风 | 音频路由 | 摄像头翻转 — 均匀分布
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 麦克风开关
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        // Icon and label both follow uiState.isMicEnabled; toggleMic changes state
                        // in the view model and the new value comes back through uiState.
                        ControlButton(
                            icon = if (uiState.isMicEnabled) JalveVanIcons.Call.mic else JalveVanIcons.Call.micOff,
                            backgroundColor = Color(0xFF4F4F4F),
                            onClick = { viewModel.toggleMic() }
                        )
                        // A fixed 96 dp, single-line, ellipsized label keeps each button column
                        // the same width, so SpaceAround spaces the three buttons evenly.
                        Box(modifier = Modifier.padding(top = 2.dp).width(96.dp), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(if (uiState.isMicEnabled) R.string.call_mic_on else R.string.call_mic_off),
                                color = Color.White, fontSize = 11.sp, lineHeight = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
                            )
                        }
                    }
                    // 音频路由按钮
                    AudioRouteControlButton(
                        audioRoute = uiState.audioRoute,
                        headsetAvailable = uiState.headsetAvailable,
                        headsetName = uiState.headsetName,
                        onSelectRoute = { route -> viewModel.setAudioRoute(route) },
                        onCycle = { viewModel.cycleAudioRoute() }
                    )
                    // 前后摄像头翻转
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        // The label under this button shows front or back from
                        // uiState.isFrontCamera, which updates after switchCamera changes the view
                        // model state.
                        ControlButton(
                            icon = JalveVanIcons.Call.cameraSwitch,
                            backgroundColor = Color(0xFF4F4F4F),
                            onClick = { viewModel.switchCamera() }
                        )
                        Box(modifier = Modifier.padding(top = 2.dp).width(96.dp), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(if (uiState.isFrontCamera) R.string.call_front_camera else R.string.call_back_camera),
                                color = Color.White, fontSize = 11.sp, lineHeight = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
                            )
                        }
                    }
                }
            } else {
                // 语音模式：居中排列
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 麦克风开关
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        ControlButton(
                            icon = if (uiState.isMicEnabled) JalveVanIcons.Call.mic else JalveVanIcons.Call.micOff,
                            backgroundColor = Color(0xFF4F4F4F),
                            onClick = { viewModel.toggleMic() }
                        )
                        Box(modifier = Modifier.padding(top = 2.dp).width(96.dp), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(if (uiState.isMicEnabled) R.string.call_mic_on else R.string.call_mic_off),
                                color = Color.White, fontSize = 11.sp, lineHeight = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1
                            )
                        }
                    }
                    // 音频路由
                    Spacer(modifier = Modifier.width(28.dp))
                    // Same route button as in video mode; the 28 dp spacer before it separates it
                    // from the mic, as Center arrangement adds no gap.
                    AudioRouteControlButton(
                        audioRoute = uiState.audioRoute,
                        headsetAvailable = uiState.headsetAvailable,
                        headsetName = uiState.headsetName,
                        onSelectRoute = { route -> viewModel.setAudioRoute(route) },
                        onCycle = { viewModel.cycleAudioRoute() }
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // 副行：挂断（居中）
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // After connection the red button calls hangupCall; before connection the same
                // icon calls cancelCall for the host or rejectCall for the callee.
                ControlButton(
                    icon = JalveVanIcons.Call.hangup,
                    backgroundColor = Color(0xFFE61D1D),
                    size = 70.dp,
                    onClick = { viewModel.hangupCall() }
                )
            }
        }
    } else {
        // 未接通状态：按主叫/被叫切换布局
        Row(
            modifier = modifier.fillMaxWidth(),
            // 主叫：挂断 = 1个，居中
            // 被叫：拒绝+接听 = 2个，均分
            horizontalArrangement = if (isHost) Arrangement.Center else Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 被叫：显示拒绝/接听按钮
            if (!isHost) {
                // 拒绝按钮
                ControlButton(
                    icon = JalveVanIcons.Call.hangup,
                    backgroundColor = Color(0xFFE61D1D),
                    size = 70.dp,
                    onClick = { viewModel.rejectCall() }
                )
                // 接听按钮
                ControlButton(
                    icon = JalveVanIcons.Call.call,
                    backgroundColor = Color(0xFF1BA609),
                    size = 70.dp,
                    onClick = { viewModel.acceptCall() }
                )
            } else {
                // 主叫：显示挂断按钮
                ControlButton(
                    icon = JalveVanIcons.Call.hangup,
                    backgroundColor = Color(0xFFE61D1D),
                    size = 70.dp,
                    onClick = { viewModel.cancelCall() }
                )
            }
        }
    }

}

/** 控制按钮 */
@Composable
private fun ControlButton(
    icon: ImageVector,
    backgroundColor: Color,
    size: Dp = 56.dp,
    onClick: () -> Unit,
) {
    // The icon is half the button size: 28 dp in the default 56 dp button and 35 dp in the 70 dp
    // call buttons.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(size * 0.5f),
            tint = Color.White
        )
    }
}

/** 音频路由按钮：有耳机时弹出路由选择，否则循环切换 */
@Composable
private fun AudioRouteControlButton(
    audioRoute: com.jalvevan.feature.rtc.data.model.AudioRoute,
    headsetAvailable: Boolean,
    headsetName: String?,
    onSelectRoute: (com.jalvevan.feature.rtc.data.model.AudioRoute) -> Unit,
    onCycle: () -> Unit,
) {
    // expanded only controls the popup and is not shared with the view model; it is not reset when
    // headsetAvailable turns false, so the list comes back if a headset is reported again before
    // the button is pressed.
    val expanded = remember { mutableStateOf(false) }

    // These three whens have no else branch, so a new AudioRoute value needs an entry in each of
    // them.
    val icon = when (audioRoute) {
        AudioRoute.EARPIECE -> JalveVanIcons.Call.speakerOff
        AudioRoute.SPEAKER -> JalveVanIcons.Call.speakerOn
        AudioRoute.HEADSET -> JalveVanIcons.Call.headset
    }
    val contentDesc = when (audioRoute) {
        AudioRoute.EARPIECE -> stringResource(R.string.rtc_audio_earpiece)
        AudioRoute.SPEAKER -> stringResource(R.string.rtc_audio_speaker)
        AudioRoute.HEADSET -> stringResource(R.string.rtc_audio_headset)
    }
    // With a non-blank name the popup entry reads the headset string, a middle dot and the trimmed
    // name; otherwise it is just the headset string.
    val headsetLabel = if (!headsetName.isNullOrBlank())
        "${stringResource(R.string.rtc_audio_headset)} · ${headsetName.trim()}"
    else
        stringResource(R.string.rtc_audio_headset)

    // The popup always lists all three routes in this order, the current one included.
    val routes = listOf(
        AudioRoute.EARPIECE to stringResource(R.string.rtc_audio_earpiece),
        AudioRoute.SPEAKER to stringResource(R.string.rtc_audio_speaker),
        AudioRoute.HEADSET to headsetLabel
    )

    // 按钮下方显示的当前路由名称
    val routeLabel = when (audioRoute) {
        AudioRoute.EARPIECE -> stringResource(R.string.rtc_audio_earpiece)
        AudioRoute.SPEAKER -> stringResource(R.string.rtc_audio_speaker)
        // Below the button only the trimmed headset name is shown: "  A " becomes "A", while null,
        // empty or all-space names fall back to the headset string.
        AudioRoute.HEADSET -> headsetName?.trim().takeIf { !it.isNullOrEmpty() } ?: stringResource(R.string.rtc_audio_headset)
    }

    // Density turns the 56 dp button height into pixels for the popup offset, which is given in
    // pixels.
    val density = androidx.compose.ui.platform.LocalDensity.current

    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 圆形图标按钮（有耳机时展开选择，否则循环切换）
            IconButton(
                onClick = {
                    if (headsetAvailable) {
                        // With a headset the press only toggles the popup; the route changes when
                        // a list entry is picked.
                        expanded.value = !expanded.value
                    } else {
                        // Without a headset each press goes to cycleAudioRoute, and the view model
                        // decides which route comes next.
                        onCycle()
                    }
                },
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF4F4F4F))
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDesc,
                    modifier = Modifier.size(28.dp),
                    tint = Color.White
                )
            }
            // 当前路由名称 - 紧跟在下方
            Box(
                modifier = Modifier
                    .height(16.dp)
                    .width(96.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = routeLabel,
                    color = Color.White,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // 展开后可选路由列表——向上弹出
        if (expanded.value && headsetAvailable) {
            // Shown only while expanded and a headset is available; tapping outside dismisses it.
            // The offset lifts it by the button height in pixels plus 120 raw pixels: at density
            // 3.0, 56 dp is 168 px, so y is -168 - 120 = -288 px, and the 120 px part covers fewer
            // dp on denser screens.
            Popup(
                alignment = Alignment.BottomCenter,
                offset = androidx.compose.ui.unit.IntOffset(0, -density.run { 56.dp.roundToPx() } - 120),
                onDismissRequest = { expanded.value = false }
            ) {
                // Width is limited to 96-180 dp, and entries are one ellipsized line, so long
                // headset names are cut rather than widening the card.
                Card(
                    modifier = Modifier.widthIn(min = 96.dp, max = 180.dp),
                    shape = MaterialTheme.shapes.small,
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
                ) {
                    // One tappable row per route; the card's default column stacks them
                    // vertically.
                    routes.forEach { (routeOption, text) ->
                        Text(
                            text = text,
                            color = Color.Black,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Closing first means the popup is gone whatever onSelectRoute
                                    // does; picking the current route still calls it.
                                    expanded.value = false
                                    onSelectRoute(routeOption)
                                }
                                .padding(horizontal = 10.dp, vertical = 8.dp)
                        )
                    }
                }
            }
        }
    }

}
