/*
 * Renders the group information screen with Jetpack Compose. GroupInfoScreen collects
 * GroupInfoViewModel.uiState and lays out a scrolling column of sections: the member grid, the
 * group details, the switches, the navigation bars and the action buttons. Each section is shown
 * or hidden by isQuit, isOwner, isManager and isAllowInvite. Taps go through
 * rememberThrottledAction wrappers, which navigate through the screen's callbacks, call view-model
 * methods, or set local flags that open three member-selector bottom sheets and three confirmation
 * dialogs. A non-null errorMessage in the state shows a GlobalTipDialog, and dismissing it calls
 * viewModel.clearError.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSwitch
import com.jalvevan.core.ui.theme.clickableNoRipple
import com.jalvevan.core.ui.util.rememberThrottledAction
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.component.GroupMemberSelectorBottomSheet
import com.jalvevan.core.ui.component.MemberSelectorConfig
import com.jalvevan.core.ui.component.MemberSelectorMode
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextOverflow
import com.jalvevan.core.ui.icon.JalveVanIcons
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.key
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import coil.request.ImageRequest
import com.jalvevan.core.ui.component.MemberGridCell

/**
 * Bottom action buttons, with two layouts chosen by isQuit. A user who has left the group sees
 * only a join button. A current member sees a send-message button plus one destructive outlined
 * button: dismiss for the owner, quit for everyone else. isLoading only affects the join button;
 * the other buttons ignore it.
 */
@Composable
private fun ActionButtonsSection(
    isQuit: Boolean,
    isOwner: Boolean,
    isLoading: Boolean,
    onSendMessage: () -> Unit,
    onQuitClick: () -> Unit,
    onDismissClick: () -> Unit,
    onJoinClick: () -> Unit = {}
) {

    // Children are stacked with a fixed sm gap, so the section's height depends only on how many
    // buttons the branch below emits (one or two).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        horizontalAlignment = Alignment.Start
    ) {
        // When isQuit is false, exactly two buttons are emitted: send-message, then dismiss or
        // quit.
        if (!isQuit) {
            Button(
                onClick = onSendMessage,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main
                ),
                content = {

                    Text(stringResource(R.string.send_message))
                }
            )

            // Owner and non-owner never both apply here, so the dismiss and quit buttons are
            // mutually exclusive.
            if (isOwner) {
                // Shares its shape, colours and border with the quit button below; only the click
                // callback and the label differ.
                OutlinedButton(
                    onClick = onDismissClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = JalveVanColors.Background.white,
                        contentColor = JalveVanColors.Status.error
                    ),
                    border = BorderStroke(1.dp, JalveVanColors.Background.surfaceVariant),
                    content = {
                        Text(
                            stringResource(R.string.group_dismiss)
                        )
                    }
                )
            } else {
                // Styled identically to the dismiss button so that both roles see the same red
                // outlined layout.
                OutlinedButton(
                    onClick = onQuitClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = JalveVanColors.Background.white,
                        contentColor = JalveVanColors.Status.error
                    ),
                    border = BorderStroke(1.dp, JalveVanColors.Background.surfaceVariant),
                    content = {
                        Text(
                            stringResource(R.string.quit_group)
                        )
                    }
                )
            }
        } else {
            // Disabled while isLoading is true, so a join cannot be started again while a load or
            // join is in progress.
            Button(
                onClick = onJoinClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main
                ),
                content = {
                    Text(
                        stringResource(R.string.join_group)
                    )
                }
            )
        }
    }
}

/**
 * One full-width member row: an avatar, the name and an optional role chip. When isMe is true the
 * row is tinted, has rounded corners and gets no click handler, so tapping your own row does
 * nothing. Every other row calls onClick with its member.
 */
@Composable
fun MemberRow(
    modifier: Modifier = Modifier,
    member: GroupMember,
    onClick: (GroupMember) -> Unit,
    isMe: Boolean = false
) {

    // The two modifier chains differ in the order of their first steps. In the isMe chain, clip
    // comes before background, so the light tint is drawn inside the rounded corners.
    val contentModifier = if (isMe) {
        // The caller's modifier comes first, so any size or offset it carries applies before the
        // fill, tint and padding added here.
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(JalveVanDimens.Radius.md))
            .background(JalveVanColors.Primary.light9)
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.sm
            )
            .heightIn(min = 64.dp)
    } else {
        // clickable sits before padding, so the touch target and the ripple cover the whole row,
        // padding included. heightIn keeps every row at least 64dp tall, even with one short line
        // of text.
        modifier
            .fillMaxWidth()
            .clickable { onClick(member) }
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.sm
            )
            .heightIn(min = 64.dp)
    }
    // Avatar, text column and chip are spaced md apart and centred vertically, so a row with a
    // chip and a row without one keep their avatars aligned.
    Row(
        modifier = contentModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md)
    ) {
        // A null avatarUrl falls back to InitialAvatar, built from displayName; any non-null
        // value, even an empty string, is handed to AsyncImage.
        if (member.avatarUrl != null) {
            // The image is cropped to fill a circle of Avatar.md, so a non-square picture loses
            // its edges instead of being letterboxed.
            AsyncImage(
                modifier = Modifier
                    .size(JalveVanDimens.Avatar.md)
                    .clip(CircleShape),
                model = member.avatarUrl,
                contentDescription = member.displayName,
                contentScale = ContentScale.Crop
            )
        } else {
            // Fallback avatar at the same Avatar.md size, so rows with and without pictures line
            // up.
            InitialAvatar(
                modifier = Modifier.size(JalveVanDimens.Avatar.md),
                name = member.displayName,
                textStyle = TextStyle(fontSize = JalveVanDimens.TextSize.lg)
            )
        }

        // weight(1f) makes the text column take all the width left over after the avatar, pushing
        // nothing past the row's end.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
        ) {

            // Builds the name as an AnnotatedString so that, for your own row, a styled suffix can
            // follow the plain name in a single Text.
            val displayName = if (isMe) {
                // For the current user: the plain name followed by a suffix in a smaller,
                // secondary style.
                buildAnnotatedString {
                    append(member.displayName)
                    // The copy replaces the base font size with 15.sp and sets the secondary
                    // colour. toSpanStyle then applies only those character-level attributes to
                    // the suffix.
                    withStyle(
                        TextStyle(fontSize = JalveVanDimens.TextSize.base).copy(
                            color = JalveVanColors.Text.secondary,
                            fontSize = 15.sp
                        ).toSpanStyle()
                    ) {
                        // Fixed literal appended after the name; it is not taken from string
                        // resources, so it does not change with the locale.
                        append(" (bạn)")
                    }
                }
            } else {
                // Other members get an unstyled AnnotatedString, so both branches hand the same
                // type to the Text below.
                buildAnnotatedString {
                    append(member.displayName)
                }
            }
            // The base size here applies to the whole string; the suffix span overrides it with
            // its own 15.sp.
            Text(text = displayName, style = TextStyle(fontSize = JalveVanDimens.TextSize.base))

            // Only ADMIN members get a chip; every other role shows the name alone.
            if (member.role == MemberRole.ADMIN) {
                RoleChip(role = member.role)
            }
        }
    }
}

/**
 * Pill-shaped label for a member role, filled with the light primary tint and showing the role's
 * localized label.
 */
@Composable
fun RoleChip(
    role: MemberRole
) {
    val roleColor = JalveVanColors.Primary.main

    // clip before background makes the tinted fill follow the circle shape; the padding then sits
    // inside that pill.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(JalveVanColors.Primary.light9)
            .padding(horizontal = JalveVanDimens.Spacing.sm, vertical = JalveVanDimens.Spacing.xs)
    ) {
        // role.labelRes is a string resource id, resolved here for the current locale.
        Text(
            text = stringResource(role.labelRes),
            style = TextStyle(fontSize = JalveVanDimens.TextSize.xs).copy(
                color = JalveVanColors.Primary.main,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}

/**
 * Row with a title and a description on the left and a switch on the right, used for the mute-all
 * setting. The switch reports the new checked value, and enabled lets the caller lock it during an
 * update.
 */
@Composable
private fun AllMutedSection(
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // SpaceBetween together with the weighted column below keeps the switch pinned to the right
    // edge, however long the description is.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.md,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets long description text wrap within the space left of the switch instead
        // of pushing the switch off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.all_muted),
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = stringResource(R.string.all_muted_description),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
            )
        }
        // Fixed gap so wrapped description text never runs up against the switch.
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        // Controlled switch: it shows `checked` from the caller, so it only moves once the
        // caller's state changes after onCheckedChange.
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
        )
    }
}

/**
 * Entry screen for one group. It reads GroupInfoViewModel.uiState through a lifecycle-aware
 * collector and holds six local Boolean flags for the sheets and dialogs. All navigation is
 * delegated to the callback parameters; only onNavigateBack and onNavigateToUserInfo have no
 * default.
 */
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
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // uiState holds the last value received before the screen went to the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Dialog 状态
    var showRemoveMemberSelector by remember { mutableStateOf(false) }
    // Each flag is held with remember, so it lasts across recompositions but resets to false when
    // this composable leaves the composition.
    var showMuteMemberSelector by remember { mutableStateOf(false) }
    var showUnmuteMemberSelector by remember { mutableStateOf(false) }
    var showQuitDialog by remember { mutableStateOf(false) }
    var showDismissDialog by remember { mutableStateOf(false) }
    var showClearMessagesDialog by remember { mutableStateOf(false) }

    // 节流回调
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Share first calls prepareShareGroup on the view model, then navigates, so whatever that
    // method prepares is started before the share screen opens.
    val onShareThrottled = rememberThrottledAction {
        viewModel.prepareShareGroup()
        onNavigateToShareGroup(groupId)
    }
    // Every wrapper below captures groupId from the parameters, so all targets receive the same id
    // this screen was opened with.
    val onInviteThrottled = rememberThrottledAction { onNavigateToInvite(groupId) }
    val onRemoveSheetOpenThrottled = rememberThrottledAction { showRemoveMemberSelector = true }
    val onMuteSheetOpenThrottled = rememberThrottledAction { showMuteMemberSelector = true }
    val onUnmuteSheetOpenThrottled = rememberThrottledAction { showUnmuteMemberSelector = true }
    val onViewAllMembersThrottled = rememberThrottledAction { onNavigateToGroupMembers(groupId) }
    // The second argument is true when the user is the owner or a manager, so the edit screen
    // receives the user's edit rights as a single flag.
    val onEditGroupThrottled = rememberThrottledAction { onNavigateToEditGroup(groupId, uiState.isOwner || uiState.isManager) }
    // Passes isAllowInvite along with the id, so the QR code screen is told whether inviting is
    // allowed.
    val onQrcodeThrottled = rememberThrottledAction { onNavigateToGroupQrcode(groupId, uiState.isAllowInvite) }
    // Builds the conversation key by prefixing the id, e.g. groupId 42 gives "GROUP_42". The
    // send-message action below builds the same key.
    val onChatHistoryNavThrottled = rememberThrottledAction { onNavigateToChatHistory("GROUP_$groupId") }
    val onClearMessagesOpenThrottled = rememberThrottledAction { showClearMessagesDialog = true }
    val onGroupManagerNavThrottled = rememberThrottledAction { onNavigateToGroupManager(groupId) }
    // Falls back to an empty name when group is still null. The literal second argument is passed
    // through unchanged.
    val onComplaintNavThrottled = rememberThrottledAction { onNavigateToComplaint(groupId, "2", uiState.group?.name ?: "") }
    val onSendMessageNavThrottled = rememberThrottledAction { onNavigateToChatBox("GROUP_$groupId") }
    val onQuitDialogOpenThrottled = rememberThrottledAction { showQuitDialog = true }
    val onDismissDialogOpenThrottled = rememberThrottledAction { showDismissDialog = true }
    // The join result callback is an empty lambda; once the join is done, the screen changes only
    // through uiState.
    val onJoinGroupThrottled = rememberThrottledAction { viewModel.joinGroup { } }
    // Closes the dialog before starting the quit, so it is not shown while the request runs.
    // onNavigateToMain is handed to the view model rather than called here.
    val onQuitConfirmThrottled = rememberThrottledAction { showQuitDialog = false; viewModel.quitGroup(onNavigateToMain) }
    // Same order as quit: hide the dialog, then ask the view model to dismiss the group, passing
    // onNavigateToMain along.
    val onDismissConfirmThrottled = rememberThrottledAction { showDismissDialog = false; viewModel.dismissGroup(onNavigateToMain) }
    // Hides the confirmation dialog, then clears the history; this call takes no completion
    // callback.
    val onClearHistoryConfirmThrottled = rememberThrottledAction { showClearMessagesDialog = false; viewModel.clearChatHistory() }

    // 预计算成员选择器数据，避免每次重组都创建新的 List 对象
    val removeMembers = remember(uiState.members, uiState.group, uiState.isOwner) {
        // Recomputed only when members, group or isOwner change. Entries flagged hide are dropped,
        // so the sheet never lists them, and the same List instance is reused across other
        // recompositions.
        viewModel.prepareRemoveMemberSelector().filter { !it.hide }
    }
    // Same keys and hide filtering as the remove list, built from the mute selector data.
    val muteMembers = remember(uiState.members, uiState.group, uiState.isOwner) {
        viewModel.prepareMuteMemberSelector().filter { !it.hide }
    }
    // Same keys and hide filtering as the remove list, built from the unmute selector data.
    val unmuteMembers = remember(uiState.members, uiState.group, uiState.isOwner) {
        viewModel.prepareUnmuteMemberSelector().filter { !it.hide }
    }

    // The top bar is always present, and the three bottom sheets sit inside the content lambda
    // after the loading/content branch. The sheets are therefore composed in both states; only
    // their visible flags show them.
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.group_info_title),
                showBackButton = true,
                onBackClick = onBackThrottled,
                actions = {
                    // 分享群聊
                    if (!uiState.isQuit) {
                        // The share icon only appears while the user is still in the group.
                        IconButton(onClick = onShareThrottled) {
                            // contentDescription is null, so accessibility services get no label
                            // for this button.
                            Icon(Icons.Default.Share, contentDescription = null)
                        }
                    }
                }
            )
        }
    ) { paddingValues ->
        // 加载状态
        if (uiState.isLoading && uiState.group == null) {
            // The spinner replaces the content only while loading with no group yet. If group is
            // already set, a reload (isLoading true) keeps the existing content on screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                // Centred within the area left by the Scaffold's padding, so it does not sit under
                // the top bar.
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
                    isAllowInvite = uiState.isAllowInvite,
                    isOwner = uiState.isOwner,
                    isManager = uiState.isManager,
                    isQuit = uiState.isQuit,
                    onMemberClick = { member -> onNavigateToUserInfo(member.userId) },
                    onInviteClick = onInviteThrottled,
                    onRemoveClick = onRemoveSheetOpenThrottled,
                    onMuteClick = onMuteSheetOpenThrottled,
                    onUnmuteClick = onUnmuteSheetOpenThrottled,
                    onViewAllClick = onViewAllMembersThrottled,
                )

                // The same md spacer separates every section below, and each conditional section
                // brings its own spacer, so hidden sections leave no gaps.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))

                // ==================== 群信息区域 ====================
                GroupInfoSection(
                    state = uiState,
                    onEditClick = onEditGroupThrottled,
                    onQrcodeClick = onQrcodeThrottled
                )

                // 全员禁言
                if (!uiState.isQuit && (uiState.isOwner || uiState.isManager)) {
                    // Mute-all is only offered to an owner or manager who has not quit.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // A null group shows the switch unchecked. The switch is disabled while
                    // isUpdatingAllMuted is true, and its new value goes straight to setAllMuted.
                    AllMutedSection(
                        checked = uiState.group?.isAllMuted ?: false,
                        enabled = !uiState.isUpdatingAllMuted,
                        onCheckedChange = { enabled -> viewModel.setAllMuted(enabled) }
                    )
                }

                // 消息免打扰与置顶
                if (!uiState.isQuit) {
                    // DnD and pin are only offered while the user is still a member.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // Missing group data shows both switches as off.
                    val isDnd = uiState.group?.isDnd ?: false
                    val isTop = uiState.group?.isTop ?: false
                    // Unlike mute-all, these callbacks ignore the switch's new value; the view
                    // model's toggle methods decide the next state.
                    SettingsSwitchSection(
                        isDnd = isDnd,
                        isTop = isTop,
                        onDndChange = { viewModel.toggleDnd() },
                        onTopChange = { viewModel.toggleTop() }
                    )
                }

                // 查找聊天记录
                if (!uiState.isQuit) {
                    // Each bar below is its own ArrowBarSection with a single item, so each one
                    // becomes a separate white block with a spacer above it.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // Opens the chat history screen using the same "GROUP_" key as the
                    // send-message action.
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(label = stringResource(R.string.chat_history), onClick = onChatHistoryNavThrottled),
                        )
                    )
                }

                // 清空聊天记录
                if (!uiState.isQuit) {
                    // This bar only opens the confirmation dialog; history is cleared only after
                    // the dialog is confirmed.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // The label reuses the clear_chat_history string, which also serves as the
                    // dialog's title.
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(label = stringResource(R.string.clear_chat_history), onClick = onClearMessagesOpenThrottled),
                        )
                    )
                }

                // 群管理（仅群主）
                if (!uiState.isQuit && uiState.isOwner) {
                    // Group management is shown only to the owner; being a manager is not enough.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // Opens the group management screen with this screen's groupId.
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(label = stringResource(R.string.group_manager), onClick = onGroupManagerNavThrottled),
                        )
                    )
                }

                // 投诉
                if (!uiState.isQuit) {
                    // The complaint entry is shown to any member who has not quit.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    // The complaint screen receives the group name from state, or an empty string
                    // while group is null.
                    ArrowBarSection(
                        items = listOf(
                            ArrowBarItem(label = stringResource(R.string.complaint), onClick = onComplaintNavThrottled),
                        )
                    )
                }

                // This spacer is always emitted, since the button section below is always shown,
                // in both its member and quit layouts.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))

                // ==================== 操作按钮 ====================
                ActionButtonsSection(
                    isQuit = uiState.isQuit,
                    isOwner = uiState.isOwner,
                    isLoading = uiState.isLoading,
                    onSendMessage = onSendMessageNavThrottled,
                    onQuitClick = onQuitDialogOpenThrottled,
                    onDismissClick = onDismissDialogOpenThrottled,
                    onJoinClick = onJoinGroupThrottled
                )

                // Extra xl space at the end so the last button can scroll clear of the bottom
                // edge.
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
                viewModel.removeMembers(memberIds) {}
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
                viewModel.setMemberMute(memberIds, true) {}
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
                viewModel.setMemberMute(memberIds, false) {}
            }
        )
    }

    // 退出群聊确认对话框
    if (showQuitDialog) {
        // The confirm button runs the throttled action that closes this dialog and then quits.
        // Dismissing or cancelling only clears the flag.
        AlertDialog(
            onDismissRequest = { showQuitDialog = false },
            confirmButton = {
                TextButton(onClick = onQuitConfirmThrottled) {
                    // Confirm and cancel labels come from shared string resources, reused by all
                    // three dialogs.
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showQuitDialog = false }) {
                    // Cancel does the same as tapping outside: it clears showQuitDialog and takes
                    // no other action.
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.group_quit_title)) },
            text = { Text(stringResource(R.string.group_quit_confirm_content)) }
        )
    }

    // 解散群聊确认对话框
    if (showDismissDialog) {
        // Built the same way as the quit dialog, except that confirming calls dismissGroup.
        AlertDialog(
            onDismissRequest = { showDismissDialog = false },
            confirmButton = {
                TextButton(onClick = onDismissConfirmThrottled) {
                    // Confirm reuses the shared confirm label.
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDismissDialog = false }) {
                    // Cancel only hides the dialog; no view-model call is made.
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.group_dismiss_title)) },
            text = { Text(stringResource(R.string.group_dismiss_confirm_content, uiState.group?.name ?: "")) }
        )
    }

    // 清空聊天记录确认对话框
    if (showClearMessagesDialog) {
        // Confirming clears the chat history through the view model; the body text includes the
        // group name, or an empty name while group is null.
        AlertDialog(
            onDismissRequest = { showClearMessagesDialog = false },
            confirmButton = {
                TextButton(onClick = onClearHistoryConfirmThrottled) {
                    // Runs the throttled wrapper that hides this dialog before clearing.
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearMessagesDialog = false }) {
                    // Cancel only hides the dialog.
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

/**
 * Details card: group name, an optional QR row, the notice, a pinned link and an edit entry.
 * Dividers go in before each optional row, so no divider appears above the first row or below the
 * last.
 */
@Composable
private fun GroupInfoSection(
    state: GroupInfoUiState,
    onEditClick: () -> Unit,
    onQrcodeClick: () -> Unit,
) {
    // With no group loaded this composable returns before emitting anything, so the card takes no
    // space.
    val group = state.group ?: return
    // Read before the Column, since CompositionLocals can only be read during composition and not
    // inside the click lambda.
    val uriHandler = LocalUriHandler.current

    // White card that spans the full width; its rows provide their own padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The name row is always shown, even after quitting.
        InfoItem(
            label = stringResource(R.string.group_name),
            value = group.name
        )
        // QR code entry only while the user is a member; its divider is added only together with
        // it.
        if (!state.isQuit) {
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            // Passed positionally as label, icon, onClick and modifier; the full-width md padding
            // matches the other rows in this card.
            ArrowBarItem(
                stringResource(R.string.group_qrcode),
                JalveVanIcons.Settings.qrCode,
                onQrcodeClick,
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = JalveVanDimens.Spacing.md,
                        vertical = JalveVanDimens.Spacing.md,
                    )
            )
        }
        // An empty or null notice hides the whole block, divider included. The non-null check here
        // is what makes the later !! safe.
        if (!group.notice.isNullOrEmpty()) {
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            // Title above body, with a 4dp gap between them.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = JalveVanDimens.Spacing.md,
                        vertical = JalveVanDimens.Spacing.sm
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Section heading in primary colour and md size.
                Text(
                    text = stringResource(R.string.group_notice),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md
                )
                // Fixed small gap between the notice heading and its text.
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                // The notice is shown in full; no maxLines is set, so long notices wrap over as
                // many lines as they need.
                Text(
                    text = group.notice!!,
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm
                )
            }
        }

        // The link row needs both a non-blank title and a non-blank URL. Either one missing hides
        // it, which is also why the !! on each below cannot fail.
        if (!state.pinnedLinkTitle.isNullOrBlank() && !state.pinnedLinkUrl.isNullOrBlank()) {
            // Divider added only together with the link row.
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = {
                        val url = state.pinnedLinkUrl!!
                        // Links without a scheme are opened as https
                        val fixedUrl = if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
                        runCatching { uriHandler.openUri(fixedUrl) }
                    })
                    .padding(all = JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Decorative 18dp leading icon, with no content description.
                Icon(
                    imageVector = JalveVanIcons.Status.top,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = JalveVanColors.Primary.main
                )
                // 8dp gap between the icon and the title.
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) with one line and an ellipsis keeps the trailing arrow visible,
                // however long the title is.
                Text(
                    text = state.pinnedLinkTitle!!,
                    modifier = Modifier.weight(1f),
                    color = JalveVanColors.Primary.main,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Literal arrow glyph shown as a plain Text marker.
                Text(
                    text = "↗",
                    color = JalveVanColors.Text.secondary
                )
            }
        }

        // The edit entry appears only while the user is still a member.
        if (!state.isQuit) {
            // Divider added only together with the edit row.
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            // Centred label with a chevron. Taps go to onEditClick, with no ripple.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = onEditClick)
                    .padding(all = JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Secondary-coloured small label for the edit entry.
                Text(
                    text = stringResource(R.string.edit_group_info),
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm
                )
                // Chevron at 16dp, drawn right after the label.
                Icon(
                    imageVector = JalveVanIcons.Navigation.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = JalveVanColors.Text.secondary,
                )
            }
        }
    }
}

// ==================== 成员区 ====================

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun GroupMembersSection(
    members: List<GroupMember>,
    isAllowInvite: Boolean,
    isOwner: Boolean,
    isManager: Boolean,
    isQuit: Boolean,
    onMemberClick: (GroupMember) -> Unit,
    onInviteClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onMuteClick: () -> Unit,
    onUnmuteClick: () -> Unit,
    onViewAllClick: () -> Unit,
) {
    // 可见区域最多显示 15 个槽位（含操作按钮），至少 0
    val maxSlots = 15
    // 管理员/群主操作按钮：仅在非退群且为群主或管理员时显示
    val authorityButtons = if (!isQuit && (isOwner || isManager)) 3 else 0 // 删除、禁言、取消禁言
    // 邀请按钮：仅在非退群且允许邀请时显示
    val inviteButton = if (!isQuit && isAllowInvite) 1 else 0

    // Worked example: an owner with invites allowed uses 3 + 1 = 4 slots for buttons, leaving 11
    // for members. A member who has quit uses 0, so up to 15 members are shown.
    val actionButtons = authorityButtons + inviteButton
    // With at most 4 buttons, memberSlots ranges from 11 to 15; coerceAtLeast still guards against
    // a negative count.
    val memberSlots = (maxSlots - actionButtons).coerceAtLeast(0)

    // White card holding the grid and the view-all button below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Items wrap onto new lines as width runs out. The order is the invite button, then the
        // three authority buttons, then members.
        FlowRow(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        ) {
            // This condition must match inviteButton above so that the slot count and the rendered
            // buttons agree.
            if (!isQuit && isAllowInvite) {
                // Invite goes first, ahead of the management buttons.
                ActionItem(JalveVanIcons.Navigation.add, stringResource(R.string.invite), onInviteClick)
            }
            // Must match authorityButtons above: three buttons when shown, none otherwise.
            if (!isQuit && (isOwner || isManager)) {
                // Remove, mute and unmute each only open a selector sheet in the parent.
                ActionItem(JalveVanIcons.User.remove, stringResource(R.string.remove), onRemoveClick)
                // Opens the mute selector.
                ActionItem(JalveVanIcons.Chat.mute, stringResource(R.string.mute), onMuteClick)
                // Opens the unmute selector.
                ActionItem(JalveVanIcons.Chat.unmute, stringResource(R.string.unmute), onUnmuteClick)
            }
            // take() keeps the list order and never throws on a short list; with 5 members and 11
            // slots all 5 appear.
            members.take(memberSlots).forEach { member ->
                key(member.userId) {
                    // key(userId) ties each cell's composition to its member, so when the list
                    // changes, cells keep their state instead of being matched by position.
                    MemberGridCellThrottled(member, onMemberClick)
                }
            }
        }
        // The button spans the full width, with the label and chevron centred.
        TextButton(onClick = onViewAllClick, modifier = Modifier.fillMaxWidth()) {
            // The count is members.size, the full list length, not just the cells shown above.
            Text(
                text = stringResource(R.string.view_all_members, members.size),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
            )
            // Chevron that marks the button as leading to another screen.
            Icon(
                JalveVanIcons.Navigation.chevronRight,
                null,
                modifier = Modifier.size(16.dp),
                tint = JalveVanColors.Text.secondary
            )
        }
    }
}

// ==================== 信息项 ====================

@Composable
private fun InfoItem(label: String, value: String) {
    // Label on the left, value on the right, with SpaceBetween pushing them apart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = JalveVanDimens.Spacing.md, horizontal = JalveVanDimens.Spacing.md),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label has no maxLines, so it can wrap.
        Text(
            text = label,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )
        // The value is cut to one line with an ellipsis.
        Text(
            text = value,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.sm,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// ==================== 底部按钮 ====================

@Composable
private fun BottomButtons(
    groupType: GroupType,
    onAddToContacts: () -> Unit,
    onSetAsContact: () -> Unit,
    onRemoveContact: () -> Unit,
    onClearHistory: () -> Unit,
    onReportClick: () -> Unit,

    ) {

    // Type-specific buttons come first, then clear-history and report, which are always present.
    // FRIEND shows two extra buttons, CONTACT one, and any other type none.
    Column(modifier = Modifier.fillMaxWidth()) {
        // The else branch lets every other GroupType fall through to the two shared buttons.
        when (groupType) {
            // FRIEND: add-to-contacts and set-as-contact.
            GroupType.FRIEND -> {
                // All buttons here use the primary background with white text.
                ButtonView(
                    icon = JalveVanIcons.User.addFriend,
                    text = stringResource(R.string.add_to_contacts),
                    onClick = onAddToContacts,
                    backgroundColor = JalveVanColors.Primary.main,
                    textColor = Color.White
                )
                // Second FRIEND-only button; its action goes to onSetAsContact.
                ButtonView(
                    icon = JalveVanIcons.User.contact,
                    text = stringResource(R.string.set_as_contact),
                    onClick = onSetAsContact,
                    backgroundColor = JalveVanColors.Primary.main,
                    textColor = Color.White
                )
            }

            // CONTACT: only the remove-contact button.
            GroupType.CONTACT -> {
                // Its action goes to onRemoveContact.
                ButtonView(
                    icon = JalveVanIcons.User.deleteFriend,
                    text = stringResource(R.string.remove_contact),
                    onClick = onRemoveContact,
                    backgroundColor = JalveVanColors.Primary.main,
                    textColor = Color.White
                )
            }

            else -> {

            }
        }

        // Shown for every group type.
        ButtonView(
            icon = JalveVanIcons.Chat.clear,
            text = stringResource(R.string.clear_chat_history),
            onClick = onClearHistory,
            backgroundColor = JalveVanColors.Primary.main,
            textColor = Color.White
        )

        // Shown for every group type, always last.
        ButtonView(
            icon = JalveVanIcons.Action.report,
            text = stringResource(R.string.report),
            onClick = onReportClick,
            backgroundColor = JalveVanColors.Primary.main,
            textColor = Color.White
        )
    }
}

/**
 * Compact pill button used in the member grid. The Surface overload that takes onClick makes the
 * whole pill clickable, and the opt-in covers that API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActionItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    // The fixed 32dp height keeps all pills the same height inside the FlowRow.
    Surface(
        modifier = Modifier.height(32.dp),
        shape = CircleShape,
        color = JalveVanColors.Background.surfaceVariant,
        onClick = onClick
    ) {
        // Inner padding plus a 4dp gap between icon and text.
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // 11dp decorative icon, with no content description.
            Icon(
                icon,
                null,
                modifier = Modifier.size(11.dp),
                tint = JalveVanColors.Text.primary
            )
            // Extra-small label in the primary text colour.
            Text(
                text,
                fontSize = JalveVanDimens.TextSize.xs,
                color = JalveVanColors.Text.primary
            )
        }
    }
}

// ==================== 通用卡片 ====================

@Composable
private fun MemberGridCellThrottled(
    member: GroupMember,
    onMemberClick: (GroupMember) -> Unit,
) {
    // 60dp-wide grid cell that shows headImage and nickName, not the avatarUrl and displayName
    // used by MemberRow. A tap passes the member straight to onMemberClick through clickable, and
    // the ripple covers the cell's padding.
    Column(
        modifier = Modifier
            .width(60.dp)
            .clickable { onMemberClick(member) }
            .padding(vertical = JalveVanDimens.Spacing.sm, horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 头像
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(member.headImage)
                .crossfade(true)
                .build(),
            contentDescription = member.nickName,
            modifier = Modifier
                .size(48.dp)
                .background(JalveVanColors.Background.surfaceVariant, CircleShape)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
            error = painterResource(id = JalveVanIcons.Logo.appIcon),
            placeholder = painterResource(id = JalveVanIcons.Logo.appIcon)
        )

        // 2dp gap between avatar and name.
        Spacer(modifier = Modifier.height(2.dp))

        // 名称
        Text(
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.xs,
            text = member.nickName,
            maxLines = 1,
            textDecoration = TextDecoration.None,
            overflow = TextOverflow.Ellipsis,
            letterSpacing = 0.sp,
            lineHeight = 21.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal
        )
    }
}


/**
 * White card with the DnD and pin switches separated by a divider. Each switch forwards only the
 * fact that it was tapped, not its new value.
 */
@Composable
private fun SettingsSwitchSection(
    isDnd: Boolean,
    isTop: Boolean,
    onDndChange: () -> Unit,
    onTopChange: () -> Unit
) {
    // White card with no padding of its own; the padding comes from each SwitchItem row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Boolean from the switch is dropped; onDndChange takes no argument.
        SwitchItem(
            label = stringResource(R.string.msg_dnd),
            checked = isDnd,
            onCheckedChange = { onDndChange() }
        )
        // 1dp divider in the page background colour, separating the two switches.
        HorizontalDivider(
            thickness = 1.dp,
            color = JalveVanColors.Background.default
        )
        // Same pattern for the pin switch: the new value is dropped and onTopChange is called.
        SwitchItem(
            label = stringResource(R.string.chat_top),
            checked = isTop,
            onCheckedChange = { onTopChange() }
        )
    }
}

/**
 * Labelled switch row. Unlike AllMutedSection, it sets no enabled flag on the switch.
 */
@Composable
private fun SwitchItem(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The label goes left, the switch goes right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.sm
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label has no maxLines.
        Text(
            text = label,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )
        // The switch reflects `checked` from the caller.
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
