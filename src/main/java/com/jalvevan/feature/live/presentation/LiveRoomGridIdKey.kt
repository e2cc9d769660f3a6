/*
 * Keys each grid room by its id; lazy grids reject duplicate keys.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomResponse

internal val liveRoomGridIdKey: (LiveRoomResponse) -> Any = { it.id }
