/*
 * Moshi request body that carries only a groupId, serialized through a generated adapter.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinGroupRequest(
    @Json(name = "groupId") val groupId: Long
)
