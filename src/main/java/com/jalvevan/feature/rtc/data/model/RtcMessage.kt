/*
 * Defines the message record that Moshi converts to and from JSON through its generated adapter;
 * type and sendId must be present, while id, selfSend and the nullable fields fall back to their
 * defaults when absent.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RtcMessage(
    @Json(name = "id") val id: Long = 0L,
    @Json(name = "type") val type: Int,
    @Json(name = "sendId") val sendId: Long,
    @Json(name = "recvId") val recvId: Long? = null,
    @Json(name = "groupId") val groupId: Long? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "selfSend") val selfSend: Boolean = false,
    @Json(name = "sendNickName") val sendNickName: String? = null,
    @Json(name = "headImage") val headImage: String? = null,
    @Json(name = "sendTime") val sendTime: Long? = null
)
