/*
 * OpenRoom is the only subclass of this sealed event type, so an exhaustive when over it needs
 * only one branch.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomJoinResponse

/**
 * UI 一次性事件：打开直播房间。
 */
sealed class LiveCenterEvent {
    /**
     * Pairs the server's join response with the isHost flag so that a single event opens the room
     * for either role.
     */
    data class OpenRoom(
        val joinInfo: LiveRoomJoinResponse,
        val isHost: Boolean,
    ) : LiveCenterEvent()
}
