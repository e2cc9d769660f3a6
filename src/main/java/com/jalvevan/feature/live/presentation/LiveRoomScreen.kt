/*
 * Shows one live room full screen. It loads the room by id and keeps a spinner and close button up
 * until joinInfo arrives, then draws the video under host or audience chrome. Room state, chat,
 * muted ids and audience come from four view model flows. Likes, follow, overlay visibility, the
 * sheet, the exit dialog and a camera-switch counter are local remembered state. Effects start the
 * load, collect exit events into onBack, send heartbeats while joined, show errors and keep the
 * status bar black while the screen is shown.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.Box
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.component.Avatar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.icon.JalveVanIcons

/**
 * Shared content of the close buttons, used both before the join and in the top overlay.
 */
private val closeButtonContent: @Composable () -> Unit = @Composable {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = JalveVanIcons.Navigation.close,
            contentDescription = "关闭",
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }
}

/** Heartbeat period; the server drops a viewer it has not heard from for a minute. */
private const val LIVE_HEARTBEAT_MS = 15_000L

/**
 * One live room, as its host (camera, mute/unmute viewers, close the room) or as a viewer (chat,
 * likes, follow, share, audience sheet, picture-in-picture). Video runs through LiveRtcVideo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveRoomScreen(
    roomId: Long,
    isHost: Boolean,
    onBack: () -> Unit,
    viewModel: LiveRoomViewModel = hiltViewModel(),
) {
    // All four flows are collected with the lifecycle, so they pause below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val chatMessages by viewModel.chatMessages.collectAsStateWithLifecycle()
    val mutedUserIds by viewModel.mutedUserIds.collectAsStateWithLifecycle()
    val audienceList by viewModel.audienceList.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val view = LocalView.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Likes and follow are remembered here and start at 0 and false each time the screen enters
    // composition.
    val likeCount = remember { mutableStateOf(0L) }
    val followed = remember { mutableStateOf(false) }
    // overlayVisible hides all chrome while the video keeps playing, and hideOverlayHint
    // suppresses the pill that says how to bring it back. Both holders are handed to the drag
    // gesture and the picture-in-picture action.
    val overlayVisible = remember { mutableStateOf(true) }
    val hideOverlayHint = remember { mutableStateOf(false) }
    val showAudienceSheet = remember { mutableStateOf(false) }
    val showExitConfirm = remember { mutableStateOf(false) }
    // A counter rather than an event: each camera tap bumps it, and the new value reaches
    // LiveRtcVideo on the next recomposition.
    val switchCameraTrigger = remember { mutableIntStateOf(0) }
    val joinInfo = uiState.joinInfo

    // Loads once per roomId; recomposition alone does not reload.
    LaunchedEffect(roomId) { viewModel.load(roomId) }
    // Runs for the screen's life, handing exit events from the view model to ExitEventCollector
    // built on onBack.
    LaunchedEffect(viewModel) { viewModel.events.collect(ExitEventCollector(onBack)) }
    // Beats only once the room is joined, and stops with the screen.
    LaunchedEffect(roomId, joinInfo != null) {
        if (joinInfo == null) return@LaunchedEffect
        while (true) {
            viewModel.heartbeat(roomId)
            delay(LIVE_HEARTBEAT_MS)
        }
    }
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { snackbarHostState.showSnackbar(it) }
    }
    // Saves the window's status bar colour, forces black over the video, and returns the dispose
    // result StatusBarRestore builds from the window and the saved colour. With no activity in the
    // context chain there is nothing to change, so dispose does nothing. Keyed on the view, so it
    // reruns only if the view changes.
    DisposableEffect(view) {
        val window = view.context.findActivity()?.window
        if (window == null) {
            onDispose { }
        } else {
            val previous = window.statusBarColor
            window.statusBarColor = Color.Black.toArgb()
            StatusBarRestore(window, previous, view)
        }
    }

    // The host confirms before the room is closed; a viewer just leaves.
    val exit: () -> Unit = {
        if (isHost) showExitConfirm.value = true else viewModel.exitRoom(roomId, false)
    }
    // Disabled while the view model reports an exit in progress, so repeated presses cannot start
    // a second exit. For the host, back opens the confirm dialog instead.
    BackHandler(enabled = !uiState.isExiting) { exit() }

    // pointerInput keyed on Unit installs the drag detector once. It works through the two
    // remembered state holders, which stay the same objects across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(Unit) { LiveAudienceOverlayDrag(overlayVisible, hideOverlayHint) },
    ) {
        // Before the join, the spinner shows only while loading, but the close button always
        // shows, so a failed join can still be left. It calls onBack directly, without exitRoom.
        if (joinInfo == null) {
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.White)
            }
            IconButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp),
                content = closeButtonContent,
            )
        } else {
            // A null anchor name falls back to a fixed label, used by the overlays and the share
            // action.
            val anchorName = joinInfo.room.anchorNickName ?: "主播"
            // Drawn first so the overlays stack on top. onRtcError is not a suspending callback,
            // so the snackbar is launched in the screen's coroutine scope.
            LiveRtcVideo(
                joinInfo = joinInfo,
                isHost = isHost,
                modifier = Modifier.fillMaxSize(),
                isFullscreen = true,
                onRtcError = { message -> coroutineScope.launch { snackbarHostState.showSnackbar(message) } },
                switchCameraTrigger = switchCameraTrigger.intValue,
            )
            // Both actions are rebuilt on each recomposition with the current joinInfo and anchor
            // name.
            val onShare = ShareRoomAction(context, joinInfo, anchorName, roomId, coroutineScope, snackbarHostState)
            val onPictureInPicture = PictureInPictureAction(coroutineScope, overlayVisible, hideOverlayHint, context, snackbarHostState)
            // Hiding the chrome removes the overlays from composition; the video above stays.
            if (overlayVisible.value) {
                // The host gets no follow button (showFollow false, with an empty action) but does
                // get mute, unmute and camera switch. The audience content is given a follow
                // toggle and no mute or camera callbacks.
                if (isHost) {
                    Box(modifier = Modifier.matchParentSize()) {
                        LiveShade()
                        LiveTopOverlay(
                            title = joinInfo.room.title,
                            anchorName = anchorName,
                            anchorAvatar = joinInfo.room.anchorHeadImage,
                            viewerCount = joinInfo.room.viewerCount,
                            likeCount = likeCount.value,
                            followed = followed.value,
                            onFollow = EmptyAction,
                            onShowAudienceList = ShowAudienceSheetAction(showAudienceSheet),
                            onPictureInPicture = onPictureInPicture,
                            onExit = exit,
                            showFollow = false,
                        )
                        LiveBottomOverlay(
                            messages = chatMessages,
                            mutedUserIds = mutedUserIds,
                            isHost = true,
                            onShare = onShare,
                            onLike = LikeIncrementAction(likeCount),
                            onSendChat = viewModel::sendChatMessage,
                            onMuteUser = viewModel::muteUser,
                            onUnmuteUser = viewModel::unmuteUser,
                            onSwitchCamera = { switchCameraTrigger.intValue += 1 },
                        )
                    }
                } else {
                    AudienceRoomContent(
                        joinInfo = joinInfo,
                        anchorName = anchorName,
                        likeCount = likeCount.value,
                        followed = followed.value,
                        chatMessages = chatMessages,
                        mutedUserIds = mutedUserIds,
                        onExit = exit,
                        onFollow = FollowToggle(followed),
                        onShowAudienceList = ShowAudienceSheetAction(showAudienceSheet),
                        onLike = LikeIncrementAction(likeCount),
                        onSendChat = viewModel::sendChatMessage,
                        onPictureInPicture = onPictureInPicture,
                        onShare = onShare,
                    )
                }
            }
        }
        // With the chrome swiped away, a pill says how to bring it back.
        AnimatedVisibility(
            visible = !overlayVisible.value && !hideOverlayHint.value,
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp),
            content = ComposableSingletonsLiveRoomScreenKt.lambda8,
        )
        // Top centre, 72dp below the status bar, so snackbars appear under the top overlay row.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(top = 72.dp),
        )
    }

    // Outside the Box, so the sheet and the dialog below draw over the whole room.
    if (showAudienceSheet.value) {
        ModalBottomSheet(onDismissRequest = AudienceSheetDismiss(showAudienceSheet)) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
                ComposableSingletonsLiveRoomScreenKt.lambda5()
                Spacer(Modifier.heightIn(min = 8.dp))
                // A plain forEach in a Column, so every viewer row is composed at once. isMuted is
                // read from the current set, so the button label flips when the set updates.
                audienceList.forEach { viewer ->
                    val isMuted = viewer.userId in mutedUserIds
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Avatar(url = viewer.avatar, name = viewer.userName, size = 36.dp, isCircle = true)
                        Spacer(Modifier.width(12.dp))
                        Text(text = viewer.userName, modifier = Modifier.weight(1f), fontSize = 15.sp)
                        // The host mutes or unmutes anyone but themself.
                        if (isHost && viewer.userId != joinInfo?.room?.anchorId) {
                            // HostMuteToggle picks unmute or mute for this viewer from isMuted.
                            TextButton(onClick = HostMuteToggle(isMuted, viewModel::unmuteUser, viewer, viewModel::muteUser)) {
                                Text(text = if (isMuted) "解除禁言" else "禁言")
                            }
                        }
                    }
                }
            }
        }
    }

    if (showExitConfirm.value) {
        // Confirm hides the dialog before calling exitRoom(roomId, true), while the viewer path
        // passes false instead. Dismissing or cancelling only hides the dialog.
        AlertDialog(
            onDismissRequest = ExitConfirmDialogOnDismiss { showExitConfirm.value = false },
            title = ComposableSingletonsLiveRoomScreenKt.lambda1,
            text = ComposableSingletonsLiveRoomScreenKt.lambda2,
            confirmButton = {
                TextButton(
                    onClick = ExitConfirmDialogOnConfirm {
                        showExitConfirm.value = false
                        viewModel.exitRoom(roomId, true)
                    },
                ) { ComposableSingletonsLiveRoomScreenKt.lambda3() }
            },
            dismissButton = {
                TextButton(onClick = { showExitConfirm.value = false }) { ComposableSingletonsLiveRoomScreenKt.lambda10() }
            },
        )
    }
}

/**
 * Walks the ContextWrapper chain until it finds an Activity; tailrec turns the recursion into a
 * loop. A context that is neither ends the search with null.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Opens the system share sheet with the room's title, anchor and number. False when nothing can
 * take it.
 */
internal fun shareLiveRoom(context: Context, title: String, anchorName: String, roomId: Long): Boolean {
    // Plain-text ACTION_SEND wrapped in a chooser. FLAG_ACTIVITY_NEW_TASK lets startActivity work
    // even when the context is not an Activity. Exceptions from the start are caught by
    // runCatching.
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "$anchorName 正在直播「$title」，房间号 $roomId")
    }
    return runCatching {
        context.startActivity(Intent.createChooser(send, "分享直播间").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.isSuccess
}

/**
 * Puts the hosting activity into picture-in-picture. False when the device or activity cannot.
 */
internal fun requestPictureInPicture(context: Context): Boolean {
    // The checks run in order: an activity must be found, the API must be at least O, where
    // PictureInPictureParams exists, and the device must declare the picture-in-picture feature.
    // enterPictureInPictureMode returns whether it entered; a throw becomes false. Rational(9, 16)
    // asks for a portrait window 9 wide by 16 tall, inside the platform's allowed range of about
    // 1:2.39 to 2.39:1.
    val activity = context.findActivity() ?: return false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
    if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return false
    return runCatching {
        activity.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(Rational(9, 16)).build())
    }.getOrDefault(false)
}

/** Dark gradients top and bottom so the white chrome reads over any video. */
@Composable
internal fun BoxScope.LiveShade() {
    // matchParentSize keeps the shade from changing the Box's size. The stops run from 45% black
    // at the top, fading to clear by a quarter of the height, then clear until 60%, then rising to
    // 55% black at the bottom.
    Box(
        modifier = Modifier
            .matchParentSize()
            .background(
                Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0.45f),
                    0.25f to Color.Transparent,
                    0.6f to Color.Transparent,
                    1f to Color.Black.copy(alpha = 0.55f),
                ),
            ),
    )
}

@Composable
internal fun BoxScope.LiveTopOverlay(
    title: String,
    anchorName: String,
    anchorAvatar: String?,
    viewerCount: Long,
    likeCount: Long,
    followed: Boolean,
    onFollow: () -> Unit,
    onShowAudienceList: () -> Unit,
    onPictureInPicture: () -> Unit,
    onExit: () -> Unit,
    showFollow: Boolean = true,
) {
    // showFollow defaults to true. The host screen passes false, and then followed and onFollow
    // have no effect.
    Row(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The right-hand buttons are measured first; the anchor pill shrinks to what is left.
        Row(
            modifier = Modifier
                .weight(1f, fill = false)
                .clip(RoundedCornerShape(999.dp))
                .background(Color.Black.copy(alpha = 0.35f))
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(url = anchorAvatar, name = anchorName, size = 32.dp, isCircle = true)
            Column(modifier = Modifier.weight(1f, fill = false).padding(horizontal = 6.dp)) {
                Text(text = anchorName, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                // Title and like count share one ellipsized line, and the count follows the title,
                // so a long title hides the count first.
                Text(
                    text = "$title · ${likeCount}赞",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (showFollow) {
                Surface(
                    onClick = onFollow,
                    shape = RoundedCornerShape(999.dp),
                    color = if (followed) Color.White.copy(alpha = 0.25f) else Color(0xFFFF3B5C),
                ) {
                    Text(
                        text = if (followed) "已关注" else "关注",
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    )
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The viewer pill opens the audience list and prints the count as given, so 1200 shows
            // as 1200人.
            Surface(
                onClick = onShowAudienceList,
                shape = RoundedCornerShape(999.dp),
                color = Color.Black.copy(alpha = 0.35f),
            ) {
                Text(
                    text = "${viewerCount}人",
                    color = Color.White,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                )
            }
            IconButton(onClick = onPictureInPicture, content = ComposableSingletonsLiveRoomScreenKt.lambda9)
            // On the host screen onExit is exit, which opens the confirm dialog instead of
            // leaving.
            IconButton(onClick = onExit, content = closeButtonContent)
        }
    }
}

@Composable
internal fun BoxScope.LiveBottomOverlay(
    messages: List<LiveChatMessage>,
    mutedUserIds: Set<Long>,
    isHost: Boolean,
    onShare: () -> Unit,
    onLike: () -> Unit,
    onSendChat: (String) -> Unit,
    onMuteUser: ((Long) -> Unit)? = null,
    onUnmuteUser: ((Long) -> Unit)? = null,
    onSwitchCamera: (() -> Unit)? = null,
) {
    // The draft is local to this overlay and survives recomposition only while the overlay stays
    // composed.
    val draft = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // Keyed on the list size, so each new message scrolls to the last one, while a list replaced
    // by one of the same size does not scroll. An empty list is skipped, since index -1 is
    // invalid.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
    }
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(12.dp),
    ) {
        // The chat takes three quarters of the width and at most 240dp of height.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxWidth(0.75f).heightIn(max = 240.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Index-based items with keys and content types built from the message list. The row
            // builder gets the host flag, both mute callbacks and the muted set.
            items(
                count = messages.size,
                key = ChatItemKeyLambda(ChatMessageIdKey, messages),
                contentType = ChatItemContentTypeLambda(NullContentType, messages),
            ) { index ->
                ChatItemContent(messages, isHost, onMuteUser, onUnmuteUser, mutedUserIds)(this, index)
            }
        }
        Spacer(Modifier.heightIn(min = 8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextField(
                value = draft.value,
                onValueChange = { draft.value = it },
                modifier = Modifier.weight(1f).heightIn(min = 44.dp),
                placeholder = { Text("说点什么…", fontSize = 13.sp) },
                singleLine = true,
                shape = RoundedCornerShape(999.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Black.copy(alpha = 0.35f),
                    unfocusedContainerColor = Color.Black.copy(alpha = 0.35f),
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
            // The draft is trimmed before sending. Whitespace-only input sends nothing and stays
            // in the field, and the field clears only after a send.
            TextButton(
                onClick = {
                    val text = draft.value.trim()
                    if (text.isNotEmpty()) {
                        onSendChat(text)
                        draft.value = ""
                    }
                },
            ) { Text("发送", color = Color.White) }
            // Only callers that pass onSwitchCamera get the camera button; in this file only the
            // host path does.
            if (onSwitchCamera != null) {
                IconButton(onClick = onSwitchCamera, content = ComposableSingletonsLiveRoomScreenKt.lambda4)
            }
            IconButton(onClick = onShare, content = ComposableSingletonsLiveRoomScreenKt.lambda6)
            IconButton(onClick = onLike) {
                Icon(imageVector = Icons.Filled.Favorite, contentDescription = "点赞", tint = Color(0xFFFF3B5C))
            }
        }
    }
}

/**
 * One chat line. The host can long-press a line to mute or unmute its sender.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LiveChatMessageRow(
    message: LiveChatMessage,
    isHost: Boolean,
    onMuteUser: ((Long) -> Unit)?,
    onUnmuteUser: ((Long) -> Unit)?,
    isMuted: Boolean,
) {
    // Menu state is per row, so each line opens its own mute menu.
    val showMenu = remember { mutableStateOf(false) }
    Box {
        // System lines show only their content; others are prefixed with the sender's name. Long
        // press is enabled only for the host on non-system lines, and combinedClickable needs an
        // onClick, so an empty one is given.
        Text(
            text = if (message.isSystem) message.content else "${message.senderName}：${message.content}",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Black.copy(alpha = 0.3f))
                .combinedClickable(
                    enabled = isHost && !message.isSystem,
                    onClick = {},
                    onLongClick = { showMenu.value = true },
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = when {
                // A system line keeps its own colour even if its sender is muted. A muted sender's
                // other lines are dimmed to half-opacity white.
                message.isSystem -> Color(0xFFFFD46B)
                isMuted -> Color.White.copy(alpha = 0.5f)
                else -> Color.White
            },
            fontSize = 13.sp,
        )
        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
            // The menu offers the opposite of the current state: unmute for a muted sender, mute
            // otherwise. Each action gets the message and the menu flag.
            if (isMuted) {
                DropdownMenuItem(text = { Text("解除禁言") }, onClick = UnmuteUserAction(onUnmuteUser, message, showMenu))
            } else {
                DropdownMenuItem(text = { Text("禁言") }, onClick = MuteUserAction(onMuteUser, message, showMenu))
            }
        }
    }
}
