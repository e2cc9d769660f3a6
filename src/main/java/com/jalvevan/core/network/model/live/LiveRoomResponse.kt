/*
 * Holds one live room as the server sends it, with only showInMessage and viewerCount having
 * defaults (false, 0) besides the nullable fields, which default to null.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveRoomResponse(
    val id: Long,
    val title: String,
    val category: String? = null,
    val visibility: Int? = null,
    val showInMessage: Boolean = false,
    val coverUrl: String? = null,
    val anchorId: Long,
    val anchorRtcUid: Int,
    val anchorNickName: String? = null,
    val anchorHeadImage: String? = null,
    val channelName: String,
    val status: Int,
    val viewerCount: Long = 0,
    val startedTime: String? = null,
)
