/*
 * Draws the two friend-request tabs, each marked selected when the pager is on its page and
 * labelled with its list's size. A tap launches an animated scroll in the given scope, so the
 * pager state holds the selection.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composes tab-related layout and interactions.
 */
internal class FriendRequestTabContent(
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val uiState: State<FriendRequestUiState>,
) {
    @Composable
    fun Content() {
        // Tab 0 matches pager page 0, the received list.
        Tab(
            selected = pagerState.currentPage == 0,
            onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
            text = { Text(stringResource(R.string.friend_request_received_count, uiState.value.receivedRequests.size)) }
        )
        Tab(
            selected = pagerState.currentPage == 1,
            onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
            text = { Text(stringResource(R.string.friend_request_sent_count, uiState.value.sentRequests.size)) }
        )
    }
}
