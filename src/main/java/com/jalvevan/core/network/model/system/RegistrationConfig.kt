/*
 * Holds an optional string list mapped to JSON key "mode", defaulting to null.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegistrationConfig(
    @Json(name = "mode") val mode: List<String>? = null,
)
