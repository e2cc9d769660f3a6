/*
 * Runs the group call screen: it collects uiState and groupUiState, derives isConnected from
 * callInfo, and uses that one flag to pick the header, grid tiles and control buttons. Platform
 * side effects follow the composition: audio device listeners are registered on entry and handed
 * to a dispose object, keep-screen-on follows isConnected, and the floating window is hidden on
 * entry. Call setup waits until camera, microphone and, on Android 12 and newer, Bluetooth connect
 * permissions are all granted, and asks for them until then. Exit and toast events are collected
 * for the screen's lifetime. The invite dialog keeps its search text and selection in remembered
 * MutableState, read and written through the small helpers at the end.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.rtc.data.model.CallState
import com.jalvevan.feature.rtc.data.model.GroupCallMember
import com.jalvevan.feature.rtc.data.model.IceServer
import com.jalvevan.feature.rtc.presentation.floating.OverlayPermissionHelper

/**
 * 群通话页面
 *
 * 房主进入即发起（userInfos 为被邀请成员 JSON），被邀请方响铃后接听/拒绝（autoAccept 时直接接听）。
 * 接通后显示视频网格（每行 3 个，最多 9 人）、麦克风/摄像头/扬声器/邀请/挂断。
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GroupCallScreen(
    groupId: Long,
    iceServers: List<IceServer>,
    userInfos: String,
    autoAccept: Boolean,
    onBack: () -> Unit,
    viewModel: GroupCallViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val groupUiState by viewModel.groupUiState.collectAsStateWithLifecycle()
    val callInfo = uiState.callInfo
    // A null callInfo counts as not connected; every connected-only branch below reads this flag.
    val isConnected = callInfo?.state == CallState.CONNECTED

    // 耳机/蓝牙插拔：刷新音频设备状态
    DisposableEffect(Unit) {
        // The application context is used so the registration is not tied to the activity; the
        // same appCtx is passed to the dispose result, which needs the context the receiver was
        // registered on.
        val appCtx = context.applicationContext
        val receiver = AudioDeviceReceiver(viewModel)
        val filter = IntentFilter(AudioManager.ACTION_HEADSET_PLUG)
        // From Android 13 a runtime receiver must state whether it is exported; older versions
        // lack this overload and use the plain one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appCtx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appCtx.registerReceiver(receiver, filter)
        }
        // The safe cast gives null if the service is missing; then no callback is made or
        // registered, and null goes to the dispose result.
        val am = appCtx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val callback = am?.let { AudioDeviceRefreshCallback(viewModel) }
        // A main-looper Handler makes device-change callbacks arrive on the main thread.
        callback?.let { am.registerAudioDeviceCallback(it, Handler(Looper.getMainLooper())) }
        // A DisposableEffect must end with a dispose result; this one gets everything registered
        // above so it can be undone when the effect leaves.
        AudioDeviceDisposeResult(appCtx, receiver, callback, am)
    }

    // 接通后屏幕常亮
    DisposableEffect(isConnected) {
        // Keyed on isConnected, so the flag is added when the call connects, and the dispose
        // result runs when the key changes or the screen leaves. A context that is not an Activity
        // adds nothing.
        if (isConnected) (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        WindowKeepScreenOnDisposeResult(context)
    }

    // 进入页面隐藏悬浮窗；离开时通话中转悬浮窗，否则清理铃声
    DisposableEffect(Unit) {
        // Unit key: runs once per entry, with the paired dispose result running once on exit.
        viewModel.hideFloatingWindow()
        CallEndDisposeResult(viewModel)
    }

    // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so it is requested only
    // there.
    val permissions = mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
    }
    val permissionState = rememberMultiplePermissionsState(permissions)

    // 权限已授予时初始化（房主发起 / 被邀请方响铃），autoAccept 时直接接听
    LaunchedEffect(groupId, permissionState.allPermissionsGranted) {
        // Keyed on groupId and the grant state, so a grant reruns this block and starts the call.
        // A change of groupId also reruns initialize.
        if (permissionState.allPermissionsGranted) {
            viewModel.initialize(viewModel.currentUserId, iceServers, userInfos)
            // callInfo is the value read when this run started. The host never auto-accepts, and a
            // call already connected is not accepted twice.
            if (autoAccept && !viewModel.isHost && callInfo?.state != CallState.CONNECTED) {
                viewModel.acceptGroupCall()
            }
        } else {
            // If the user denies any permission, allPermissionsGranted stays false and the key
            // does not change, so no new request is made from here.
            permissionState.launchMultiplePermissionRequest()
        }
    }

    // Both collectors live as long as the screen is composed; each exit event calls onBack.
    LaunchedEffect(Unit) { viewModel.exitEvent.collect(NavigateBackCollector(onBack)) }
    LaunchedEffect(Unit) { viewModel.toastEvent.collect(ToastCollector(context)) }

    // 返回：通话中最小化为悬浮窗，否则取消/拒绝
    fun handleBack() {
        // During a call, leaving needs overlay permission. Without it the user is sent to the
        // permission screen if an intent exists, a toast is shown either way, and the screen stays
        // open.
        if (viewModel.isChating()) {
            if (!OverlayPermissionHelper.canDrawOverlays(context)) {
                OverlayPermissionHelper.getIntentToRequestOverlayPermission(context)?.let { context.startActivity(it) }
                Toast.makeText(context, R.string.rtc_floating_overlay_permission_toast, Toast.LENGTH_LONG).show()
                return
            }
            // With overlay permission granted, only onBack is called here; the dispose result
            // registered on entry then runs as the screen leaves.
            onBack()
        } else {
            viewModel.onBackPressed()
        }
    }
    // System back and the top-left minimize button both go through handleBack, so they behave the
    // same.
    BackHandler { handleBack() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E1E))
    ) {
        Column(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)) {
            // 顶部：最小化、群名、通话时长
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = { handleBack() }) {
                    Icon(JalveVanIcons.Call.floating, contentDescription = stringResource(R.string.rtc_floating_minimize), tint = Color.White)
                }
                // A blank group name falls back to the default call name.
                Text(
                    text = viewModel.groupName.ifBlank { stringResource(R.string.group_call_default_name) },
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The duration is shown only while connected, since there is nothing to time
                // before that.
                if (isConnected) {
                    Text(text = uiState.durationText, color = Color.White, fontSize = 14.sp)
                }
            }

            // 被邀请方响铃：显示邀请人
            if (!viewModel.isHost && callInfo?.state == CallState.RINGING) {
                // Shown only to a ringing invitee; a blank avatar becomes null, so Avatar gets no
                // url and works from the name.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Avatar(url = viewModel.inviterAvatar.ifBlank { null }, name = viewModel.inviterName, size = 96.dp)
                    Spacer(Modifier.height(16.dp))
                    Text(text = viewModel.inviterName, color = Color.White, fontSize = 20.sp)
                    Text(text = stringResource(R.string.call_group_invite_you), color = Color.LightGray, fontSize = 14.sp)
                }
            }

            // 成员视频网格
            val members = uiState.members
            // Three fixed columns, so rows grow with members (9 members give 3 rows). weight(1f)
            // gives the grid the height left between the header and the controls.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.weight(1f).fillMaxWidth().padding(4.dp)
            ) {
                // VideoGridContent returns a grid-scope builder that is applied here. The
                // ViewGroup casts rely on the view being a container, like the FrameLayout that
                // VideoItem makes.
                VideoGridContent(
                    members = members,
                    currentUserId = viewModel.currentUserId,
                    isConnected = isConnected,
                    isCameraEnabled = uiState.isCameraEnabled,
                    itemHeight = 140.dp,
                    onStartLocalVideo = { view -> viewModel.startLocalVideo(view as ViewGroup) },
                    onSetRemoteRenderer = { id, view -> viewModel.setGroupRemoteVideo(view as ViewGroup, id) },
                    onSwitchCamera = { viewModel.switchCamera() }
                ).invoke(this)
            }

            // A null or blank tip draws nothing.
            uiState.tip?.takeIf { it.isNotBlank() }?.let { tip ->
                Text(
                    text = tip,
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }

            // 底部控制
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The first matching case wins. A connected call gets the full controls, and a
                // ringing invitee gets reject and accept. Anything else, such as a host whose call
                // is still ringing or a null callInfo, gets only a cancel button.
                when {
                    isConnected -> {
                        GroupControlButton(if (uiState.isMicEnabled) JalveVanIcons.Call.mic else JalveVanIcons.Call.micOff, Color(0x33FFFFFF)) { viewModel.toggleMic() }
                        GroupControlButton(if (uiState.isCameraEnabled) JalveVanIcons.Call.video else JalveVanIcons.Call.videoOff, Color(0x33FFFFFF)) { viewModel.toggleCamera() }
                        GroupControlButton(if (uiState.isSpeakerOn) JalveVanIcons.Call.speakerOn else JalveVanIcons.Call.speakerOff, Color(0x33FFFFFF)) { viewModel.cycleAudioRoute() }
                        // Only the caller may invite more members (CallManager.inviteGroupMembers).
                        if (callInfo?.isHost == true) GroupControlButton(JalveVanIcons.Group.groupAdd, Color(0x33FFFFFF)) { viewModel.showInviteDialog() }
                        GroupControlButton(JalveVanIcons.Call.hangup, Color(0xFFE61D1D)) { viewModel.quitGroupCall() }
                    }
                    // Ringing buttons use 70dp instead of the 52dp default.
                    !viewModel.isHost && callInfo?.state == CallState.RINGING -> {
                        GroupControlButton(JalveVanIcons.Call.hangup, Color(0xFFE61D1D), 70.dp) { viewModel.rejectGroupCall() }
                        GroupControlButton(JalveVanIcons.Call.call, Color(0xFF1BA609), 70.dp) { viewModel.acceptGroupCall() }
                    }
                    else -> {
                        GroupControlButton(JalveVanIcons.Call.hangup, Color(0xFFE61D1D), 70.dp) { viewModel.cancelGroupCall() }
                    }
                }
            }
        }
    }

    // allGroupMembers is collected only while the dialog is shown, because the collection sits
    // inside this if.
    if (groupUiState.showInviteDialog) {
        val allGroupMembers by viewModel.allGroupMembers.collectAsStateWithLifecycle()
        InviteMemberDialog(
            allMembers = allGroupMembers.map {
                // A missing headImage becomes an empty string for the dialog item.
                InviteMemberItem(it.userId, it.displayName, it.headImage ?: "", it.online)
            },
            currentMemberIds = uiState.members.map { it.id }.toSet(),
            maxMembers = viewModel.maxMembers,
            onInvite = { viewModel.inviteMembers(it) },
            onDismiss = { viewModel.hideInviteDialog() }
        )
    }
}

/** 邀请成员弹窗：搜索、已选头像横排、成员列表（勾选）、确认 */
@Composable
private fun InviteMemberDialog(
    allMembers: List<InviteMemberItem>,
    currentMemberIds: Set<Long>,
    maxMembers: Int,
    onInvite: (List<com.jalvevan.feature.rtc.data.SignalingManager.GroupCallUserInfo>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Both states are remembered inside the dialog's composition, so closing the dialog drops them
    // and each opening starts with empty search and selection.
    val searchText = remember { mutableStateOf("") }
    val selectedIds = remember { mutableStateOf(emptySet<Long>()) }
    // onDismissRequest also fires on back or an outside tap, ending the dialog without inviting
    // anyone.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(12.dp)
        ) {
            Text(stringResource(R.string.invite_members), fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color.Black)
            OutlinedTextField(
                value = inviteSearchText(searchText),
                onValueChange = SearchTextSetter(searchText),
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                placeholder = { Text(stringResource(R.string.search)) },
                singleLine = true
            )
            // The avatar row and the list below share selectedIds, so a tick in the list appears
            // in the row on the next recomposition.
            LazyRow(content = InviteMemberRowContent(allMembers, selectedIds))
            // One column with a height cap of 360dp, so a long member list scrolls inside the
            // dialog.
            LazyVerticalGrid(
                columns = GridCells.Fixed(1),
                modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp),
                content = InviteMemberGridContent(allMembers, searchText, currentMemberIds, selectedIds, maxMembers)
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.call_cancel)) }
                // The order on click matters: confirm reads selectedIds before clear empties them,
                // then the dialog closes. Clearing first would invite no one.
                val confirm = InviteConfirmAction(allMembers, onInvite, currentMemberIds, selectedIds)
                val clear = ClearInviteSelectionAction(selectedIds)
                Button(onClick = { confirm(); clear(); onDismiss() }) {
                    // The button label is built from the current selection count.
                    with(InviteConfirmCountText(selectedIds)) { Content() }
                }
            }
        }
    }
}

/** 视频网格中的一个成员：开摄像头且已接通时渲染视频，否则显示头像 */
@Composable
internal fun VideoItem(
    member: GroupCallMember,
    isSelf: Boolean,
    isConnected: Boolean,
    isCameraEnabled: Boolean,
    itemHeight: Dp,
    onSetupLocalVideo: ((View) -> Unit)?,
    onSetupRemoteVideo: ((Long, View) -> Unit)?,
    onSwitchCamera: (() -> Unit)?,
) {
    // A fixed itemHeight keeps all tiles in a row the same height whether they show video or an
    // avatar.
    Box(
        modifier = Modifier
            .padding(2.dp)
            .fillMaxWidth()
            .height(itemHeight)
            .background(Color(0xFF2C2C2C)),
        contentAlignment = Alignment.Center
    ) {
        // Video needs both a connected call and the isCameraEnabled value the caller passes, which
        // here is the same uiState flag for every tile.
        if (isConnected && isCameraEnabled) {
            // The factory runs once when the view enters composition; both non-null callbacks get
            // the same container, and recomposition does not call them again for this view.
            AndroidView(
                factory = { ctx ->
                    FrameLayout(ctx).also { container ->
                        onSetupLocalVideo?.invoke(container)
                        onSetupRemoteVideo?.invoke(member.id, container)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // The camera-switch button appears only on the local user's tile, and only when a
            // handler is given.
            if (isSelf && onSwitchCamera != null) {
                IconButton(onClick = onSwitchCamera, modifier = Modifier.align(Alignment.TopEnd).size(32.dp)) {
                    Icon(JalveVanIcons.Call.cameraSwitch, contentDescription = null, tint = Color.White)
                }
            }
        } else {
            Avatar(url = member.headImage.ifBlank { null }, name = member.nickName, size = 56.dp)
        }
        Row(
            modifier = Modifier.align(Alignment.BottomStart).padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The mute icon sits before the name in the bottom-left corner.
            if (member.isMuted) {
                Icon(JalveVanIcons.Call.micOff, contentDescription = null, tint = Color.White, modifier = Modifier.size(14.dp))
            }
            // One line only, so a long nickname cannot grow the tile.
            Text(text = member.nickName, color = Color.White, fontSize = 12.sp, maxLines = 1)
        }
    }
}

/**
 * Round control button; its background color marks its role, and size defaults to 52dp.
 */
@Composable
private fun GroupControlButton(
    icon: ImageVector,
    backgroundColor: Color,
    size: Dp = 52.dp,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
    ) {
        // The icon is half the button size: 52dp gives 26dp, and 70dp gives 35dp.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(size * 0.5f), tint = Color.White)
    }
}

// 邀请弹窗状态的读写（选中成员 id、搜索词）
internal fun inviteSelectedIds(state: MutableState<Set<Long>>): Set<Long> = state.value

/**
 * Writing a new Set, not changing the old one, is what makes Compose see the change and recompose.
 */
internal fun setInviteSelectedIds(state: MutableState<Set<Long>>, value: Set<Long>) {
    state.value = value
}

/**
 * Used as the search field's value, so the field shows whatever the state holds.
 */
internal fun inviteSearchText(state: MutableState<String>): String = state.value

/**
 * Every keystroke replaces the stored text, and the filtered member list reads it on the next
 * recomposition.
 */
internal fun setInviteSearchText(state: MutableState<String>, value: String) {
    state.value = value
}
