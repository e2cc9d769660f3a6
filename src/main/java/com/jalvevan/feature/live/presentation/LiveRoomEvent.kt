/*
 * Closed set of live room events, where Exit is the only case.
 */
package com.jalvevan.feature.live.presentation

sealed class LiveRoomEvent {
    data object Exit : LiveRoomEvent()
}
