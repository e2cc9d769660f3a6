/*
 * Turns a per-room content-type lambda into an index lookup over the given room list.
 */
package com.jalvevan.feature.live.presentation

import com.jalvevan.core.network.model.live.LiveRoomResponse

internal class LiveRoomGridContentType(
        private val contentType: (LiveRoomResponse) -> Any?,
        private val items: List<LiveRoomResponse>
) : (Int) -> Any? {

    override fun invoke(index: Int) = contentType(items[index])
}
