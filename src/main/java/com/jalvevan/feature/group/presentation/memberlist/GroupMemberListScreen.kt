/*
 * Shows a group's members as a searchable list, backed by the view model's uiState flow, which is
 * collected with lifecycle awareness. Search text goes to onSearchTextChange, and the list renders
 * uiState.filteredMembers, so filtering happens in the view model and not here. Each row builds
 * its own tags and a throttled click that opens user info only when the visibility check passes. A
 * non-null error overlays a dialog whose dismissal calls clearError.
 */
package com.jalvevan.feature.group.presentation.memberlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSearchBar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.component.MemberListRow
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Navigation is left to the caller through onNavigateBack and onNavigateToUserInfo, and the view
 * model comes from Hilt unless one is passed in.
 */
@Composable
fun GroupMemberListScreen(
    groupId: Long,
    onNavigateBack: () -> Unit,
    onNavigateToUserInfo: (userId: Long) -> Unit,
    viewModel: GroupMemberListViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The wrapper lambda is remembered with onNavigateBack as its key, so a new one is built only
    // when the caller supplies a different callback.
    val onBackThrottled = rememberThrottledAction(
        action = remember(onNavigateBack) { { onNavigateBack() } },
    )
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.group_members),
                showBackButton = true,
                onBackClick = onBackThrottled,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(JalveVanColors.Background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The search bar stays outside the loading branch, so the user can keep typing while
            // members load.
            JalveVanSearchBar(
                value = uiState.searchText,
                onValueChange = viewModel::onSearchTextChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(JalveVanDimens.Spacing.md),
                placeholder = stringResource(id = R.string.search_member_hint),
            )

            // While loading, a centred spinner takes the place of the list in the space below the
            // search bar.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // imePadding keeps the last rows above the soft keyboard that the search bar
                // opens.
                LazyColumn(modifier = Modifier.fillMaxSize().imePadding()) {
                    // Rows are keyed by userId, so they keep their identity when the filter
                    // changes. LazyColumn requires these keys to be unique, so a userId that
                    // appears twice would fail at runtime.
                    items(items = uiState.filteredMembers, key = { it.userId }) { member ->
                        // Only self, the owner, managers, or members viewed by an owner/manager can be opened
                        val onRowClick =
                            rememberThrottledAction(param = member.userId) {
                                // For example, a plain member tapping another plain member who is
                                // not the owner fails all five checks, so the tap does nothing.
                                if (member.userId == uiState.currentUserId ||
                                    member.userId == uiState.group?.ownerId ||
                                    member.isManager ||
                                    uiState.isOwner ||
                                    uiState.isManager
                                ) {
                                    onNavigateToUserInfo(member.userId)
                                }
                            }
                        // Tags are added in a fixed order of owner, manager, then muted, and one
                        // member can get several. A member who matches none gets an empty list.
                        val tags = buildList<Pair<String, Color>> {
                            // Until group is loaded, no row can get the owner tag.
                            if (uiState.group != null && member.userId == uiState.group!!.ownerId) {
                                add(stringResource(R.string.group_owner_tag) to JalveVanColors.Status.error)
                            }
                            if (member.isManager) {
                                add(stringResource(R.string.manager_tag) to JalveVanColors.Primary.main)
                            }
                            if (member.isMuted) {
                                add(stringResource(R.string.muted_tag) to JalveVanColors.Status.warning)
                            }
                        }
                        // The online indicator is shown on every row, and its state comes from
                        // each member.
                        MemberListRow(
                            headImage = member.headImage,
                            displayName = member.getShowName(),
                            showOnline = true,
                            online = member.online,
                            tags = tags,
                            onClick = onRowClick,
                        )
                    }
                }
            }
        }
    }

    // The dialog draws over the whole scaffold whenever error is set, and dismissing it calls
    // clearError on the view model.
    uiState.error?.let { message ->
        GlobalTipDialog(
            message = message,
            onDismiss = viewModel::clearError,
        )
    }
}
