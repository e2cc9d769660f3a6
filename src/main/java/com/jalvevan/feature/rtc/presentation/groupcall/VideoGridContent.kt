/*
 * Supplies the content of a lazy grid as a function object, adding one video tile per member in
 * list order. The tile whose id matches currentUserId gets the local camera flag and the
 * local-video and switch-camera callbacks. Every other tile gets that member's own camera flag and
 * the remote renderer callback.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.view.View

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.unit.Dp

import com.jalvevan.feature.rtc.data.model.GroupCallMember

/**
 * 视频网格内容：以成员 id 作为 item key，为每个成员渲染一个视频项。
 * 当前用户使用本地视频与切换摄像头回调，其他成员使用远端渲染回调。
 */
internal class VideoGridContent(
    private val members: List<GroupCallMember>,
    private val currentUserId: Long,
    private val isConnected: Boolean,
    private val isCameraEnabled: Boolean,
    private val itemHeight: Dp,
    private val onStartLocalVideo: (View) -> Unit,
    private val onSetRemoteRenderer: (Long, View) -> Unit,
    private val onSwitchCamera: () -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Member ids must be unique because they are the item keys, which keep each tile's state
        // tied to its member when the list reorders.
        scope.items(
            count = members.size,
            key = { members[it].id },
            contentType = { null },
            itemContent = { index ->
                val member = members[index]
                val isSelf = member.id == currentUserId
                VideoItem(
                    member = member,
                    isSelf = isSelf,
                    isConnected = isConnected,
                    isCameraEnabled = if (isSelf) isCameraEnabled else member.isCameraOn,
                    itemHeight = itemHeight,
                    onSetupLocalVideo = if (isSelf) onStartLocalVideo else null,
                    onSetupRemoteVideo = if (!isSelf) onSetRemoteRenderer else null,
                    onSwitchCamera = if (isSelf) onSwitchCamera else null
                )
            }
        )
    }
}
