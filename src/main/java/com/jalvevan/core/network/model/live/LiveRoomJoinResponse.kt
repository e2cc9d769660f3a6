/*
 * Holds a live-room join reply: the room, channel name, uids and role, plus optional app id, token
 * and token expiry.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LiveRoomJoinResponse(
  public val room: LiveRoomResponse,
  public val appId: String? = null,
  public val channelName: String,
  public val token: String? = null,
  public val uid: Int,
  public val anchorRtcUid: Int,
  public val role: String,
  public val tokenExpireAt: Long? = null,
)
