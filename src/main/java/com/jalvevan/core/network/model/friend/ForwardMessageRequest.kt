/*
 * Holds a receiver id, an integer type code and a content string, which Moshi converts to and from
 * a JSON object.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForwardMessageRequest(
    @Json(name = "recvId") val recvId: Long,
    @Json(name = "type") val type: Int,
    @Json(name = "content") val content: String
)
