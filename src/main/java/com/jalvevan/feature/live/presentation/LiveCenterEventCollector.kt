/*
 * Flow collector for LiveCenterEvent values: each OpenRoom event passes its joinInfo and isHost to
 * onOpenRoom.
 */
package com.jalvevan.feature.live.presentation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards [LiveCenterEvent.OpenRoom] events to the room-opening callback.
 */
internal class LiveCenterEventCollector(
    private val onOpenRoom: (joinInfo: com.jalvevan.feature.live.domain.model.LiveRoomJoinInfo, isHost: Boolean) -> Unit,
) : FlowCollector<LiveCenterEvent> {

    override suspend fun emit(value: LiveCenterEvent) {
        // Every other event type is dropped.
        if (value is LiveCenterEvent.OpenRoom) {
            onOpenRoom(value.joinInfo, value.isHost)
        }
    }
}
