/*
 * Holds three optional strings, name, version and logo, mapped to same-named JSON keys, each
 * defaulting to null.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfig(
    @Json(name = "name") val name: String? = null,
    @Json(name = "version") val version: String? = null,
    @Json(name = "logo") val logo: String? = null,
)
