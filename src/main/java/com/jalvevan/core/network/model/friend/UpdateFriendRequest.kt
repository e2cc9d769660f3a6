/*
 * Holds a friend id and an optional remarkNickName. Because of generateAdapter, Moshi uses
 * UpdateFriendRequestJsonAdapter for it.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateFriendRequest(
  @Json(name = "friendId") val friendId: Long,
  @Json(name = "remarkNickName") val remarkNickName: String?,
)
