/*
 * Holds ICE server entries, null when absent, and a channel limit defaulting to 9.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebRtcConfig(
  @Json(name = "iceServers") val iceServers: List<IceServerConfig>? = null,
  @Json(name = "maxChannel") val maxChannel: Int = 9,
)
