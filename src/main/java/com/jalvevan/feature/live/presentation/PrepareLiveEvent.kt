/*
 * Sealed event type for live preparation; LiveCreated carries the join response.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomJoinResponse

sealed class PrepareLiveEvent {

    data class LiveCreated(
        val joinInfo: LiveRoomJoinResponse,
    ) : PrepareLiveEvent()
}
