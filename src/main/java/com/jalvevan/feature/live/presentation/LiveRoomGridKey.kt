/*
 * Turns a per-room key lambda into an index-based key function over the given room list.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomResponse

internal class LiveRoomGridKey(
        private val key: (LiveRoomResponse) -> Any,
        private val items: List<LiveRoomResponse>
) : (Int) -> Any {

    override fun invoke(index: Int) = key(items[index])
}
