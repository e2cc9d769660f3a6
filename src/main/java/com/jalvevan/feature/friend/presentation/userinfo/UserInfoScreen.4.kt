package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.ImagePreviewDialog
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 用户详情页
 * 包含：
 *   1. 头像 + 昵称 + 备注
 *   2. 好友申请信息（如果有）
 *   3. 个性签名 / 公司 / 性别
 *   4. 静音通知开关 + 置顶开关 + 拉黑
 *   5. 查找聊天记录 / 清理聊天记录 / 投诉
 *   6. 底部操作按钮（语音 / 视频 / 发消息 / 删好友 / 申请好友）
 */
@Composable
fun UserInfoScreen(
    userId: Long,
    /** 好友申请 ID，可为空 */
    requestId: Long? = null,
    onNavigateBack: () -> Unit,
    onNavigateToChat: (String) -> Unit,
    onNavigateToCall: (Long, String) -> Unit,
    onNavigateToApply: (Long) -> Unit,
    onNavigateToRemark: (Long) -> Unit,
    onNavigateToChatHistory: (String) -> Unit,
    onNavigateToComplaint: (String, Long, String) -> Unit,
    onNavigateToShareUser: (Long) -> Unit,
    viewModel: UserInfoViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showBlacklistDialog by remember { mutableStateOf(false) }
    var showCleanMessageDialog by remember { mutableStateOf(false) }
    // Defaults to true and is remembered outside the dialog. A later opening of the delete dialog
    // keeps the last switch position while this screen stays composed.
    var isCleanMessageOnDelete by remember { mutableStateOf(true) }
    var previewImageUrl by remember { mutableStateOf<String?>(null) }

    // Navigation and dialog confirmations go through rememberThrottledAction. Opening dialogs,
    // switches and request buttons call directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    val onAvatarPreviewThrottled = rememberThrottledAction {
        // An empty headImage becomes null here, so tapping an avatar with no image opens no
        // preview.
        uiState.headImage.ifEmpty { null }?.let { previewImageUrl = it }
    }
    val onShareThrottled = rememberThrottledAction {
        // Runs before navigating, so the view model call is made before the share screen opens.
        viewModel.prepareShareUserCard()
        onNavigateToShareUser(userId)
    }
    val onRemarkThrottled = rememberThrottledAction { onNavigateToRemark(userId) }
    // Conversation key format is "PRIVATE_" plus the user id, e.g. userId 42 gives "PRIVATE_42".
    // onSendMsgThrottled builds the same key for the chat screen.
    val onChatHistoryThrottled = rememberThrottledAction { onNavigateToChatHistory("PRIVATE_$userId") }
    val onComplaintThrottled = rememberThrottledAction { onNavigateToComplaint("1", userId, uiState.nickName) }
    // The call type is passed as a plain string: "voice" here, "video" below.
    val onAudioThrottled = rememberThrottledAction { onNavigateToCall(userId, "voice") }
    val onVideoThrottled = rememberThrottledAction { onNavigateToCall(userId, "video") }
    val onSendMsgThrottled = rememberThrottledAction { onNavigateToChat("PRIVATE_$userId") }
    val onAddFriendNavThrottled = rememberThrottledAction { onNavigateToApply(userId) }
    val onDeleteFriendDialogThrottled = rememberThrottledAction {
        // The dialog is hidden before the delete call. Its confirm button leaves the composition
        // right after the first tap.
        showDeleteDialog = false
        viewModel.deleteFriend(userId, isCleanMessageOnDelete)
    }
    val onBlacklistConfirmThrottled = rememberThrottledAction {
        // Same order as delete: close the dialog first, then call the view model.
        showBlacklistDialog = false
        viewModel.addToBlacklist(userId)
    }
    val onCleanHistoryConfirmThrottled = rememberThrottledAction {
        // Same order as delete: close the dialog first, then call the view model.
        showCleanMessageDialog = false
        viewModel.cleanMessage(userId)
    }

    // 加载用户信息
    LaunchedEffect(userId) {
        // Keyed on userId, so the same composable shown for another user reloads its data.
        viewModel.loadUserInfo(userId)
    }

    // Keyed on requestId, so a changed id reloads the request. A null id loads nothing.
    LaunchedEffect(requestId) {
        if (requestId != null) {
            viewModel.loadRequest(requestId)
        }
    }

    // 消息提示
    LaunchedEffect(uiState.message) {
        // showSnackbar suspends until the snackbar is dismissed, and only then is the message
        // cleared. Resetting it to null lets the same text trigger this effect again later. A new
        // message arriving meanwhile restarts the effect and cancels the current snackbar.
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // 返回
    LaunchedEffect(uiState.navigateBack) {
        // The effect reruns whenever the flag changes, and it navigates only on true.
        if (uiState.navigateBack) {
            onNavigateBack()
        }
    }

    // 删除好友确认
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = onDeleteFriendDialogThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.friend_delete)) },
            text = {
                Column {
                    // The nickname is substituted into the confirm text, so an empty nickName
                    // still formats but shows nothing in its place.
                    Text(stringResource(R.string.friend_delete_confirm_content, uiState.nickName))
                    Spacer(Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.clear_chat_history),
                            color = JalveVanColors.Text.secondary,
                            fontSize = 14.sp
                        )
                        // This switch only changes the local flag. Its value is read when the
                        // delete is confirmed.
                        Switch(
                            checked = isCleanMessageOnDelete,
                            onCheckedChange = { isCleanMessageOnDelete = it },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White,
                                checkedTrackColor = JalveVanColors.Primary.main
                            )
                        )
                    }
                }
            }
        )
    }

    // 拉黑确认
    if (showBlacklistDialog) {
        AlertDialog(
            onDismissRequest = { showBlacklistDialog = false },
            confirmButton = {
                TextButton(onClick = onBlacklistConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showBlacklistDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.friend_blacklist)) },
            text = { Text(stringResource(R.string.friend_blacklist_confirm_content, uiState.nickName)) }
        )
    }

    // 清理聊天记录确认
    if (showCleanMessageDialog) {
        AlertDialog(
            onDismissRequest = { showCleanMessageDialog = false },
            confirmButton = {
                TextButton(onClick = onCleanHistoryConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showCleanMessageDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.clear_friend_history)) },
            text = { Text(stringResource(R.string.friend_clear_history_content, uiState.nickName)) }
        )
    }

    // The Box lets the snackbar host and image preview be laid over the Scaffold rather than
    // inside its content.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.user_info_title),
                    onBack = onBackThrottled,
                    showBack = true,
                    actions = {
                        // 分享好友按钮
                        TextButton(onClick = onShareThrottled) {
                            Icon(
                                imageVector = Icons.Default.Person,
                                contentDescription = stringResource(R.string.share_friend),
                                tint = JalveVanColors.Text.primary
                            )
                        }
                    }
                )
            },
            containerColor = JalveVanColors.Background.white
        ) { paddingValues ->
        if (uiState.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = JalveVanColors.Primary.main)
            }
        } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(JalveVanColors.Background.default)
                .verticalScroll(rememberScrollState())
        ) {
            // ==================== 1. 头像 + 昵称 + 备注 ====================
            UserHeaderSection(
                headImage = uiState.headImage,
                nickName = uiState.nickName,
                userName = uiState.userName,
                remarkNickName = uiState.remarkNickName,
                signature = uiState.signature,
                companyName = uiState.companyName,
                sex = uiState.sex,
                isFriend = uiState.isFriend,
                onRemarkClick = onRemarkThrottled,
                onAvatarClick = onAvatarPreviewThrottled
            )

            Spacer(Modifier.height(JalveVanDimens.Spacing.md))

            // 如果是好友申请消息
            if (uiState.request != null) {
                // uiState is a delegated property, so Kotlin cannot smart-cast it after the null
                // check and the `!!` is needed. A pending request replaces the settings, the
                // history and complaint bar, and the action buttons entirely.
                FriendRequestInfo(
                    request = uiState.request!!,
                    onAccept = { viewModel.acceptRequest(it) },
                    onReject = { viewModel.rejectRequest(it) }
                )
                Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            } else {
            // 如果是好友，显示设置开关
            if (uiState.isFriend) {
                // ==================== 2. 设置开关 ====================
                UserInfoSettingsSwitchSection(
                    isDnd = uiState.isDnd,
                    isTop = uiState.isTop,
                    isInBlacklist = uiState.isInBlacklist,
                    isSelf = uiState.isSelf,
                    onDndChange = { viewModel.setDnd(userId, it) },
                    onTopChange = { viewModel.setTop(userId, it) },
                    onBlacklistToggle = { showBlacklistDialog = true }
                )

                Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            }

            // ==================== 3. 查找聊天记录 / 清理聊天记录 / 投诉 ====================
            UserInfoArrowBarSection(
                hasChatHistory = uiState.hasChatHistory,
                isSelf = uiState.isSelf,
                onChatHistoryClick = onChatHistoryThrottled,
                onCleanMessageClick = { showCleanMessageDialog = true },
                onComplaintClick = onComplaintThrottled
            )

            Spacer(Modifier.height(JalveVanDimens.Spacing.md))

            // ==================== 4. 底部操作按钮 ====================
            UserInfoActionButtonsSection(
                isFriend = uiState.isFriend,
                isSelf = uiState.isSelf,
                isWaitingApprove = uiState.isWaitingApprove,
                onAudioCall = onAudioThrottled,
                onVideoCall = onVideoThrottled,
                onSendMsg = onSendMsgThrottled,
                onDeleteFriend = { showDeleteDialog = true },
                onApplyFriend = onAddFriendNavThrottled
            )

            Spacer(Modifier.height(JalveVanDimens.Spacing.xl))
            }
        }
        }

        // Declared after the Scaffold so it is drawn above it, aligned to the top edge.
        TopSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
        // The preview dialog exists only while previewImageUrl is non-null. Dismissing it resets
        // the value to null, which removes the dialog.
        previewImageUrl?.let { url ->
            ImagePreviewDialog(
                imageUrl = url,
                onDismiss = { previewImageUrl = null }
            )
        }
    }
    }
}

/**
 * 好友申请信息区
 */
@Composable
private fun FriendRequestInfo(
    request: FriendRequestData,
    onAccept: (FriendRequestData) -> Unit,
    onReject: (FriendRequestData) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = JalveVanColors.Background.white,
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg)
    ) {
        Column(
            modifier = Modifier.padding(JalveVanDimens.Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm)
        ) {
            Text(
                text = "好友申请",
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = JalveVanColors.Text.primary
            )
            // A null or empty apply message omits the line, leaving only the title, time and
            // buttons.
            if (!request.applyMessage.isNullOrEmpty()) {
                Text(
                    text = request.applyMessage,
                    fontSize = 14.sp,
                    color = JalveVanColors.Text.secondary
                )
            }
            Text(
                text = request.getFormattedTime(),
                fontSize = 12.sp,
                color = JalveVanColors.Text.placeholder
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Accept and reject pass the whole request object back. The view model decides
                // what to do with it.
                Button(
                    onClick = { onAccept(request) },
                    modifier = Modifier
                        .weight(1f)
                        .height(JalveVanDimens.Size.buttonMedium),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main
                    )
                ) {
                    Text("接受", fontWeight = FontWeight.SemiBold)
                }
                OutlinedButton(
                    onClick = { onReject(request) },
                    modifier = Modifier
                        .weight(1f)
                        .height(JalveVanDimens.Size.buttonMedium),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    border = ButtonDefaults.outlinedButtonBorder.copy(
                        brush = androidx.compose.ui.graphics.SolidColor(JalveVanColors.Border.main)
                    )
                ) {
                    Text("拒绝", fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
