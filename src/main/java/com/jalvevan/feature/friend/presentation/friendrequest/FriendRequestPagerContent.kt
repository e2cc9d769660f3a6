/*
 * Renders one page of the friend-request pager: page 0 lists received requests with accept and
 * reject wired to the view model, and page 1 lists sent requests with only recall wired. Both
 * branches read the shared UI state while composing, so changes to the lists or processing ids
 * recompose the page.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

/**
 * Composes pager-related layout and interactions.
 */
internal class FriendRequestPagerContent(
    private val uiState: State<FriendRequestUiState>,
    private val viewModel: FriendRequestViewModel,
) {
    @Composable
    fun Content(pagerScope: PagerScope, page: Int) {
        // Any page index other than 0 or 1 composes nothing.
        when (page) {
            0 -> {
                // An empty list shows a tip instead of an empty list.
                if (uiState.value.receivedRequests.isEmpty()) {
                    NoDataTip(stringResource(R.string.friend_request_no_received))
                } else {
                    // The second argument to handleRequest is true to accept and false to reject.
                    RequestList(
                        requests = uiState.value.receivedRequests,
                        isReceived = true,
                        processingRequestIds = uiState.value.processingRequestIds,
                        onAccept = { viewModel.handleRequest(it, true) },
                        onReject = { viewModel.handleRequest(it, false) }
                    )
                }
            }

            1 -> {
                if (uiState.value.sentRequests.isEmpty()) {
                    NoDataTip(stringResource(R.string.friend_request_no_sent))
                } else {
                    // Accept and reject are no-ops here, so recall is the only action on a sent
                    // request that reaches the view model.
                    RequestList(
                        requests = uiState.value.sentRequests,
                        isReceived = false,
                        processingRequestIds = uiState.value.processingRequestIds,
                        onAccept = {},
                        onReject = {},
                        onRecall = { viewModel.recallRequest(it) }
                    )
                }
            }
        }
    }
}
