/*
 * Renders the group manager page from GroupManagerViewModel's uiState: the owner, a list of
 * managers with remove buttons, and an entry for adding managers. Removing a manager goes through
 * the view model, and a confirmation dialog appears whenever uiState.showRemoveDialog is set.
 * Adding managers opens a bottom sheet, and the user IDs picked there are passed to addManagers.
 * Errors stay on screen in a tip dialog until dismissed, while success messages are cleared as
 * soon as they arrive.
 */
package com.jalvevan.feature.group.presentation.manager

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.component.GroupMemberSelectorBottomSheet
import com.jalvevan.core.ui.component.MemberListRow
import com.jalvevan.core.ui.component.MemberSelectorConfig
import com.jalvevan.core.ui.component.MemberSelectorMode
import com.jalvevan.core.ui.component.SelectableMemberItem
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Stateless apart from the sheet flag, so the content is redrawn from uiState on every emission,
 * and navigation is left to the caller's lambdas.
 */
@Composable
fun GroupManagerScreen(
    groupId: Long,
    onNavigateBack: () -> Unit,
    onNavigateToUserInfo: (Long) -> Unit,
    onNavigateToMemberSelector: (Long) -> Unit,
    viewModel: GroupManagerViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the started state, so
    // updates that arrive in the background appear on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Wraps the back callback with rememberThrottledAction rather than passing onNavigateBack
    // straight to the top bar.
    val onBackThrottled = rememberThrottledAction(onClick = { onNavigateBack() })
    // Kept in local composition state rather than in the view model, and plain remember does not
    // survive activity recreation, so the sheet closes after a configuration change.
    var showMemberSelector by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.group_manager),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { paddingValues ->
        if (uiState.isLoading) {
            // While loading, this box replaces the whole list rather than overlaying it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default)
            ) {
                item {
                    SectionTitle("群主")
                }
                // The owner row is emitted only when ownerMember is non-null, with no placeholder
                // otherwise.
                uiState.ownerMember?.let { owner ->
                    item {
                        MemberListRow(
                            headImage = owner.headImage,
                            displayName = owner.getShowName(),
                            onClick = { onNavigateToUserInfo(owner.userId) }
                        )
                    }
                }
                item {
                    // The header appends the list size, so three managers give the section label
                    // followed by "(3)".
                    SectionTitle(stringResource(R.string.manager_section) + "(" + uiState.managerMembers.size + ")")
                }
                // Keying by userId keeps row identity stable when a manager is removed, and
                // Compose rejects duplicate keys, so the list must not hold the same user twice.
                // The remove button passes an empty completion lambda, so any follow-up reaches
                // the screen only through uiState.
                items(uiState.managerMembers, key = { it.userId }) { member ->
                    MemberListRow(
                        headImage = member.headImage,
                        displayName = member.getShowName(),
                        trailingContent = {
                            TextButton(
                                onClick = {
                                    viewModel.removeManager(member) {}
                                }
                            ) { Text("移除") }
                        },
                        onClick = { onNavigateToUserInfo(member.userId) }
                    )
                }
                item {
                    // Only flips the local flag; the member list for the sheet is read from
                    // uiState when it opens.
                    AddManagerButton(onClick = { showMemberSelector = true })
                }
            }
        }
    }

    if (uiState.showRemoveDialog) {
        // Dismissing outside the dialog and pressing cancel both call cancelRemoveManager. Confirm
        // is disabled while isProcessing is true, which prevents a second removal request during
        // the first. The message falls back to an empty name if no member is pending.
        AlertDialog(
            onDismissRequest = viewModel::cancelRemoveManager,
            confirmButton = {
                TextButton(onClick = viewModel::confirmRemoveManager, enabled = !uiState.isProcessing) {
                    Text("确认")
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::cancelRemoveManager) {
                    Text("取消")
                }
            },
            title = { Text("移除管理员") },
            text = {
                Text(
                    stringResource(
                        R.string.remove_manager_confirm,
                        uiState.pendingRemoveMember?.getShowName() ?: ""
                    )
                )
            }
        )
    }

    // 成员选择器
    if (showMemberSelector) {
        // visible is fixed at true because the enclosing if controls whether the sheet exists at
        // all. isOwner compares each user to the owner's ID, so every entry is false when
        // ownerMember is null, and isMe is false for all entries. onConfirm closes the sheet
        // before handing the selected IDs to addManagers.
        GroupMemberSelectorBottomSheet(
            visible = true,
            members = uiState.selectableMembers.map { member ->
                SelectableMemberItem(
                    userId = member.userId,
                    showNickName = member.getShowName(),
                    headImage = member.headImage,
                    online = member.online,
                    isOwner = uiState.ownerMember?.userId == member.userId,
                    isMe = false,
                    isManager = member.isManager,
                    isMuted = member.isMuted
                )
            },
            config = MemberSelectorConfig(
                mode = MemberSelectorMode.INVITE,
                title = stringResource(R.string.select_members)
            ),
            onDismiss = { showMemberSelector = false },
            onConfirm = { selectedIds ->
                showMemberSelector = false
                viewModel.addManagers(selectedIds)
            }
        )
    }

    // Stays visible until the dialog calls clearError, which is expected to null out the error.
    uiState.error?.let { message ->
        GlobalTipDialog(message = message, onDismiss = viewModel::clearError)
    }

    // Nothing is shown for a success message. The effect is keyed on the text, so each new message
    // runs it once and clears it straight away.
    uiState.successMessage?.let { message ->
        LaunchedEffect(message) {
            viewModel.clearSuccessMessage()
        }
    }
}

/**
 * Small header label in the secondary text colour, padded to match the list's horizontal spacing.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
        fontSize = JalveVanDimens.TextSize.sm,
        color = JalveVanColors.Text.secondary
    )
}

/**
 * The whole row is one clickable target, so tapping the icon or the label both open the selector.
 */
@Composable
private fun AddManagerButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .clickable(onClick = onClick)
            .padding(JalveVanDimens.Spacing.md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(JalveVanColors.Background.activeDark),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null because the label in the same clickable row already
            // describes the action.
            Icon(
                imageVector = JalveVanIcons.Navigation.add,
                contentDescription = null,
                tint = JalveVanColors.Text.secondary,
                modifier = Modifier.size(24.dp)
            )
        }
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        Text(
            text = stringResource(R.string.add_manager),
            fontSize = JalveVanDimens.TextSize.md,
            color = JalveVanColors.Text.primary
        )
    }
}
