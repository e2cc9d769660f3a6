/*
 * Builds the lazy-list item content that draws one friend request for each index.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.jalvevan.core.domain.model.FriendRequest

/**
 * The returned lambda reads items[index] on each call, so the index must fall inside the list. A
 * request shows as processing when its id is in processingRequestIds. Each call wraps the three
 * callbacks in action objects bound to that request.
 */
fun requestItemContent(
    items: List<FriendRequest>,
    isReceived: Boolean,
    processingRequestIds: Set<Long>,
    onAccept: (FriendRequest) -> Unit,
    onReject: (FriendRequest) -> Unit,
    onRecall: (FriendRequest) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val request = items[index]
    FriendRequestItem(
        request = request,
        isReceived = isReceived,
        isProcessing = processingRequestIds.contains(request.id),
        onAccept = AcceptAction(onAccept, request),
        onReject = RejectAction(onReject, request),
        onRecall = RecallAction(onRecall, request)
    )
}
