/*
 * Holds a group's pinned message as a JSON-mapped data class whose properties are all optional and
 * default to null.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi use a generated adapter; because every parameter has a default,
 * any subset of keys, even an empty object, deserializes.
 */
@JsonClass(generateAdapter = true)
data class GroupTopMessageResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "messageId") val messageId: Long? = null,
    @Json(name = "sendId") val sendId: Long? = null,
    @Json(name = "recvId") val recvId: Long? = null,
    @Json(name = "groupId") val groupId: Long? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "sendTime") val sendTime: Long? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "receipt") val receipt: Boolean? = null,
    @Json(name = "readedCount") val readedCount: Int? = null,
    @Json(name = "sendNickName") val sendNickName: String? = null,
    @Json(name = "sendHeadImage") val sendHeadImage: String? = null
)
