/*
 * Maps a JSON object holding sender and receiver details, a message, a status and a createTime.
 * Every property has a default, so absent keys leave the field null, or 0 for status.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FriendRequestResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "sendId") val sendId: Long? = null,
    @Json(name = "sendNickName") val sendNickName: String? = null,
    @Json(name = "sendHeadImage") val sendHeadImage: String? = null,
    @Json(name = "recvId") val recvId: Long? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "createTime") val createTime: Long? = null
)
