/*
 * Holds a required type string and sdp string, mapped to JSON keys of the same names.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdpInfo(
    @Json(name = "type") val type: String,
    @Json(name = "sdp") val sdp: String
)
