/*
 * Pairs a friend id with a boolean isDnd flag, which Moshi converts to a JSON body.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FriendDndRequest(
    @Json(name = "friendId") val friendId: Long,
    @Json(name = "isDnd") val isDnd: Boolean
)
