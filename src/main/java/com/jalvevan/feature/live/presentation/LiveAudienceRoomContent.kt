/*
 * Lays out the audience view of a live room as a full-size box holding a shade, a top overlay and
 * a bottom overlay. Title, avatar and viewer count come from the join response, while the other
 * values arrive as separate parameters and every user action goes to the caller's callbacks.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvevan.core.network.model.live.LiveRoomJoinResponse

@Composable
internal fun BoxScope.AudienceRoomContent(
    joinInfo: LiveRoomJoinResponse,
    anchorName: String,
    likeCount: Long,
    followed: Boolean,
    chatMessages: List<LiveChatMessage>,
    mutedUserIds: Set<Long>,
    onExit: () -> Unit,
    onFollow: () -> Unit,
    onShowAudienceList: () -> Unit,
    onLike: () -> Unit,
    onSendChat: (String) -> Unit,
    onPictureInPicture: () -> Unit,
    onShare: () -> Unit,
) {
    // matchParentSize fills the outer box without changing how that box is measured.
    Box(modifier = Modifier.matchParentSize()) {
        LiveShade()
        LiveTopOverlay(
            title = joinInfo.room.title,
            anchorName = anchorName,
            anchorAvatar = joinInfo.room.anchorHeadImage,
            viewerCount = joinInfo.room.viewerCount,
            likeCount = likeCount,
            followed = followed,
            onFollow = onFollow,
            onShowAudienceList = onShowAudienceList,
            onPictureInPicture = onPictureInPicture,
            onExit = onExit,
        )
        // Composed last, so it draws above the earlier layers where they overlap, and isHost is
        // false here.
        LiveBottomOverlay(
            messages = chatMessages,
            mutedUserIds = mutedUserIds,
            isHost = false,
            onShare = onShare,
            onLike = onLike,
            onSendChat = onSendChat,
        )
    }
}
