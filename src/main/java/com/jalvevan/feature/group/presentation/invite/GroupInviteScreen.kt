/*
 * Builds the group invite screen from the view model's state. Each FriendItem is mapped to a
 * SelectableMemberItem for the shared member selector. While loading, a centered spinner replaces
 * the selector. Confirming hands the selected ids and onNavigateBack to inviteMembers. Any error
 * text or string resource in the state opens a dialog whose dismiss calls clearError.
 */
package com.jalvevan.feature.group.presentation.invite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.component.MemberSelectorConfig
import com.jalvevan.core.ui.component.MemberSelectorContent
import com.jalvevan.core.ui.component.MemberSelectorMode
import com.jalvevan.core.ui.component.SelectableMemberItem
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun GroupInviteScreen(
    groupId: Long,
    onNavigateBack: () -> Unit,
    viewModel: GroupInviteViewModel = hiltViewModel(),
) {
    // Collected in a lifecycle-aware way, so each new uiState recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The inner lambda is remembered with onNavigateBack as its key, so the throttled wrapper gets
    // a new lambda only when the callback itself changes.
    val throttledNavigateBack = rememberThrottledAction(onAction = remember(onNavigateBack) { { onNavigateBack() } })

    // The mapping is recomputed only when friendItems changes. Existing members are always locked
    // and never shown checked. For example, isChecked=true with isGroupMember=true gives
    // checked=false and locked=true.
    val members = remember(uiState.friendItems) {
        uiState.friendItems.map { item: FriendItem ->
            SelectableMemberItem(
                userId = item.friend.id,
                showNickName = item.friend.showName,
                headImage = item.friend.headImage,
                checked = item.isChecked && !item.isGroupMember,
                locked = item.isGroupMember,
            )
        }
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.invite_members),
                showBackButton = true,
                onBackClick = throttledNavigateBack,
            )
        },
    ) { paddingValues ->
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else {
            // INVITE mode; the ids the selector reports are forwarded unchanged to the view model.
            MemberSelectorContent(
                members = members,
                config = MemberSelectorConfig(
                    mode = MemberSelectorMode.INVITE,
                    title = stringResource(R.string.invite_members),
                ),
                onConfirm = { selectedIds ->
                    viewModel.inviteMembers(selectedIds, onNavigateBack)
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            )
        }
    }

    // Global error dialog
    val errorMessage = uiState.error
        ?: uiState.errorResId?.let { stringResource(id = it) }
    // A direct error string takes precedence over errorResId. The dialog is emitted after the
    // Scaffold, so it can appear in the loading state too.
    errorMessage?.let { msg ->
        GlobalTipDialog(
            message = msg,
            onDismiss = { viewModel.clearError() },
        )
    }
}
