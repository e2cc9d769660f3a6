/*
 * Request body naming a room, a muted user and an action string.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveChatMuteRequest(
    val roomId: Long,
    val mutedUserId: Long,
    val action: String,
)
