/*
 * Holds an id, five strings and an integer sort, each bound to the same-named JSON key; only id
 * lacks a default, so only it must be present.
 */
package com.jalvevan.core.network.model.star

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StarEntranceResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String = "",
    @Json(name = "icon") val icon: String = "",
    @Json(name = "type") val type: String = "",
    @Json(name = "moduleCode") val moduleCode: String = "",
    @Json(name = "url") val url: String = "",
    @Json(name = "sort") val sort: Int = 0,
)
