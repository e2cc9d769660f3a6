package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.component.GroupMemberSelectorBottomSheet
import com.jalvevan.core.ui.component.MemberSelectorConfig
import com.jalvevan.core.ui.component.MemberSelectorMode
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun GroupInfoScreen(
    groupId: Long,
    onNavigateBack: () -> Unit,
    onNavigateToUserInfo: (Long) -> Unit,
    onNavigateToEditGroup: (Long, Boolean) -> Unit = { _, _ -> },
    onNavigateToGroupMembers: (Long) -> Unit = {},
    onNavigateToGroupQrcode: (Long, Boolean) -> Unit = { _, _ -> },
    onNavigateToGroupSetting: (Long) -> Unit = {},
    onNavigateToGroupManager: (Long) -> Unit = {},
    onNavigateToChatBox: (String) -> Unit = {},
    onNavigateToMain: () -> Unit = {},
    onNavigateToInvite: (Long) -> Unit = {},
    onNavigateToChatHistory: (String) -> Unit = {},
    onNavigateToShareGroup: (Long) -> Unit = {},
    onNavigateToComplaint: (Long, String, String) -> Unit = { _, _, _ -> },
    viewModel: GroupInfoViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Dialog 状态
    var showRemoveMemberSelector by remember { mutableStateOf(false) }
    // These flags use remember, not rememberSaveable, so an open sheet or dialog is closed again
    // when the composition is recreated, for example when the activity is recreated after a
    // configuration change.
    var showMuteMemberSelector by remember { mutableStateOf(false) }
    var showUnmuteMemberSelector by remember { mutableStateOf(false) }
    var showQuitDialog by remember { mutableStateOf(false) }
    var showDismissDialog by remember { mutableStateOf(false) }
    var showClearMessagesDialog by remember { mutableStateOf(false) }

    // 节流回调
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // prepareShareGroup runs before navigating, so the ViewModel is called before the share screen
    // opens.
    val onShareThrottled = rememberThrottledAction {
        viewModel.prepareShareGroup()
        onNavigateToShareGroup(groupId)
    }
    val onInviteThrottled = rememberThrottledAction { onNavigateToInvite(groupId) }
    val onRemoveSheetOpenThrottled = rememberThrottledAction { showRemoveMemberSelector = true }
    val onMuteSheetOpenThrottled = rememberThrottledAction { showMuteMemberSelector = true }
    val onUnmuteSheetOpenThrottled = rememberThrottledAction { showUnmuteMemberSelector = true }
    val onViewAllMembersThrottled = rememberThrottledAction { onNavigateToGroupMembers(groupId) }
    // The lambda reads uiState when it runs, not when it was created, because the delegated
    // property calls the State getter on each access. The edit rights passed along therefore match
    // the role at click time.
    val onEditGroupThrottled = rememberThrottledAction { onNavigateToEditGroup(groupId, uiState.isOwner || uiState.isManager) }
    val onQrcodeThrottled = rememberThrottledAction { onNavigateToGroupQrcode(groupId, uiState.isAllowInvite) }
    // Chat history and the chat box use the same conversation key, "GROUP_" plus the id; groupId
    // 42 gives "GROUP_42".
    val onChatHistoryNavThrottled = rememberThrottledAction { onNavigateToChatHistory("GROUP_$groupId") }
    val onClearMessagesOpenThrottled = rememberThrottledAction { showClearMessagesDialog = true }
    val onGroupManagerNavThrottled = rememberThrottledAction { onNavigateToGroupManager(groupId) }
    // The group name falls back to an empty string while the group has not loaded.
    val onComplaintNavThrottled = rememberThrottledAction { onNavigateToComplaint(groupId, "2", uiState.group?.name ?: "") }
    val onSendMessageNavThrottled = rememberThrottledAction { onNavigateToChatBox("GROUP_$groupId") }
    val onQuitDialogOpenThrottled = rememberThrottledAction { showQuitDialog = true }
    val onDismissDialogOpenThrottled = rememberThrottledAction { showDismissDialog = true }
    // The join callback is empty, so the screen stays in place. The view then changes only through
    // the uiState the join produces.
    val onJoinGroupThrottled = rememberThrottledAction { viewModel.joinGroup { } }
    // Each confirm closes its dialog before starting the ViewModel call. The dialog is gone even
    // if the call navigates away or fails. The throttle keeps a double tap from starting the call
    // twice.
    val onQuitConfirmThrottled = rememberThrottledAction { showQuitDialog = false; viewModel.quitGroup(onNavigateToMain) }
    val onDismissConfirmThrottled = rememberThrottledAction { showDismissDialog = false; viewModel.dismissGroup(onNavigateToMain) }
    val onClearHistoryConfirmThrottled = rememberThrottledAction { showClearMessagesDialog = false; viewModel.clearChatHistory() }

    // 预计算成员选择器数据，避免每次重组都创建新的 List 对象
    val removeMembers = remember(uiState.members, uiState.group, uiState.isOwner) {
        // Entries flagged hide are never offered in the sheet.
        viewModel.prepareRemoveMemberSelector().filter { !it.hide }
    }
    val muteMembers = remember(uiState.members, uiState.group, uiState.isOwner) {
        viewModel.prepareMuteMemberSelector().filter { !it.hide }
    }
    val unmuteMembers = remember(uiState.members, uiState.group, uiState.isOwner) {
        viewModel.prepareUnmuteMemberSelector().filter { !it.hide }
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.group_info_title),
                showBack = true,
                onBack = onBackThrottled,
                actions = {
                    // 分享群聊
                    if (!uiState.isQuit) {
                        // After quitting, the share action is removed with the rest of the
                        // member-only controls.
                        IconButton(onClick = onShareThrottled) {
                            Icon(Icons.Default.Share, contentDescription = null)
                        }
                    }
                }
            )
        }
    ) { paddingValues ->
        // 加载状态
        if (uiState.isLoading && uiState.group == null) {
            // The full-screen spinner shows only on the first load, while no group is known. Later
            // loads keep the existing content on screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // 主内容区域
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ==================== 群成员区域 ====================
                GroupMembersSection(
                    members = uiState.members,
                    allowInvite = uiState.isAllowInvite,
                    owner = uiState.isOwner,
                    manager = uiState.isManager,
                    quit = uiState.isQuit,
                    onNavigateToUserInfo = { userId -> onNavigateToUserInfo(userId) },
                    onInvite = onInviteThrottled,
                    onRemove = onRemoveSheetOpenThrottled,
                    onMute = onMuteSheetOpenThrottled,
                    onUnmute = onUnmuteSheetOpenThrottled,
                    onViewAll = onViewAllMembersThrottled,
                )

                // Each optional section adds its own leading spacer inside its condition. Hidden
                // sections therefore leave no extra gap.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))

                // ==================== 群信息区域 ====================
                GroupInfoSection(
                    state = uiState,
                    onEdit = onEditGroupThrottled,
                    onQrcode = onQrcodeThrottled
                )

                // 全员禁言
                if (!uiState.isQuit && (uiState.isOwner || uiState.isManager)) {
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // The switch is disabled while an all-muted update is in flight, so a second
                    // toggle cannot start before the first one finishes.
                    AllMutedSection(
                        isAllMuted = uiState.group?.isAllMuted ?: false,
                        enabled = !uiState.isUpdatingAllMuted,
                        onToggle = { enabled -> viewModel.setAllMuted(enabled) }
                    )
                }

                // 消息免打扰与置顶
                if (!uiState.isQuit) {
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // Until the group is loaded, both switches show as off.
                    val isDnd = uiState.group?.isDnd ?: false
                    val isTop = uiState.group?.isTop ?: false
                    SettingsSwitchSection(
                        isDnd = isDnd,
                        isTop = isTop,
                        onDnd = { viewModel.toggleDnd() },
                        onTop = { viewModel.toggleTop() }
                    )
                }

                // 查找聊天记录
                if (!uiState.isQuit) {
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(title = stringResource(R.string.search_history), onClick = onChatHistoryNavThrottled),
                        )
                    )
                }

                // 清空聊天记录
                if (!uiState.isQuit) {
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(title = stringResource(R.string.clear_chat_history), onClick = onClearMessagesOpenThrottled),
                        )
                    )
                }

                // 群管理（仅群主）
                if (!uiState.isQuit && uiState.isOwner) {
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(title = stringResource(R.string.group_manager), onClick = onGroupManagerNavThrottled),
                        )
                    )
                }

                // 投诉
                if (!uiState.isQuit) {
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(title = stringResource(R.string.complaint), onClick = onComplaintNavThrottled),
                        )
                    )
                }

                // This spacer is outside any condition, so the action buttons keep their gap even
                // after quitting, when every optional section above is hidden.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))

                // ==================== 操作按钮 ====================
                ActionButtonsSection(
                    isQuit = uiState.isQuit,
                    isOwner = uiState.isOwner,
                    isLoading = uiState.isLoading,
                    onSendMessage = onSendMessageNavThrottled,
                    onQuit = onQuitDialogOpenThrottled,
                    onDismiss = onDismissDialogOpenThrottled,
                    onJoinGroup = onJoinGroupThrottled
                )

                // Extra bottom space so the last button is not flush with the scroll end.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))
            }
        }

        // ==================== 成员选择器底部弹窗 ====================
        // 移除成员（传入预计算的 List，避免每次重组创建新对象）
        GroupMemberSelectorBottomSheet(
            visible = showRemoveMemberSelector,
            members = removeMembers,
            config = MemberSelectorConfig(
                mode = MemberSelectorMode.REMOVE,
                title = stringResource(R.string.group_remove_member)
            ),
            onDismiss = { showRemoveMemberSelector = false },
            onConfirm = { memberIds ->
                showRemoveMemberSelector = false
                viewModel.removeMembers(memberIds)
            }
        )

        // 禁言成员
        GroupMemberSelectorBottomSheet(
            visible = showMuteMemberSelector,
            members = muteMembers,
            config = MemberSelectorConfig(
                mode = MemberSelectorMode.MUTE,
                title = stringResource(R.string.group_mute_member)
            ),
            onDismiss = { showMuteMemberSelector = false },
            onConfirm = { memberIds ->
                showMuteMemberSelector = false
                viewModel.muteMembers(memberIds)
            }
        )

        // 解除禁言
        GroupMemberSelectorBottomSheet(
            visible = showUnmuteMemberSelector,
            members = unmuteMembers,
            config = MemberSelectorConfig(
                mode = MemberSelectorMode.UNMUTE,
                title = stringResource(R.string.group_unmute_member)
            ),
            onDismiss = { showUnmuteMemberSelector = false },
            onConfirm = { memberIds ->
                showUnmuteMemberSelector = false
                viewModel.unmuteMembers(memberIds)
            }
        )
    }

    // 退出群聊确认对话框
    if (showQuitDialog) {
        // Dismissing by tapping outside or pressing back only closes the dialog. Leaving the group
        // needs the confirm button.
        AlertDialog(
            onDismissRequest = { showQuitDialog = false },
            confirmButton = {
                TextButton(onClick = onQuitConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showQuitDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.group_quit_title)) },
            text = { Text(stringResource(R.string.group_quit_confirm_content)) }
        )
    }

    // 解散群聊确认对话框
    if (showDismissDialog) {
        // Only the confirm button starts the dismiss call. Cancel, back and an outside tap just
        // close the dialog.
        AlertDialog(
            onDismissRequest = { showDismissDialog = false },
            confirmButton = {
                TextButton(onClick = onDismissConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDismissDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.group_dismiss_title)) },
            text = { Text(stringResource(R.string.group_dismiss_confirm_content, uiState.group?.name ?: "")) }
        )
    }

    // 清空聊天记录确认对话框
    if (showClearMessagesDialog) {
        // Clearing history keeps the screen open, unlike quit and dismiss, which hand
        // onNavigateToMain to the ViewModel.
        AlertDialog(
            onDismissRequest = { showClearMessagesDialog = false },
            confirmButton = {
                TextButton(onClick = onClearHistoryConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearMessagesDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.clear_chat_history)) },
            text = { Text(stringResource(R.string.group_clear_history_confirm, uiState.group?.name ?: "")) }
        )
    }

    // 错误提示
    uiState.errorMessage?.let { errorMsg ->
        GlobalTipDialog(
            message = errorMsg,
            title = stringResource(R.string.error_title),
            onDismiss = viewModel::clearError
        )
    }
}
