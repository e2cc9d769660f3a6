/*
 * Holds optional urls, username and credential strings mapped to same-named JSON keys, each
 * defaulting to null.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IceServerConfig(
    @Json(name = "urls") val urls: String? = null,
    @Json(name = "username") val username: String? = null,
    @Json(name = "credential") val credential: String? = null,
)
