/*
 * Moshi request body that pairs a group id with its isTop flag, both sent under matching JSON keys
 * through a generated adapter.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupTopRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "isTop") val isTop: Boolean
)
