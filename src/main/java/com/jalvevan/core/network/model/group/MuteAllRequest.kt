/*
 * Holds one ID and a mute flag.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both keys must be present and non-null when read from JSON.
 */
@JsonClass(generateAdapter = true)
data class MuteAllRequest(
    @Json(name = "id") val id: Long,
    @Json(name = "isMuted") val isMuted: Boolean,
)
