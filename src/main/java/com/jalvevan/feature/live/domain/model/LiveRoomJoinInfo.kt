package com.jalvevan.feature.live.domain.model

import com.jalvevan.core.network.model.live.LiveRoomJoinResponse

/**
 * What opening a room hands on: the join answer of `live/room/enter` or `live/room/create` as it
 * came from the server (LiveCenterEvent.OpenRoom carries it unchanged).
 */
typealias LiveRoomJoinInfo = LiveRoomJoinResponse
