/*
 * Holds the app, WebRTC and registration sections of the system configuration reply, each null
 * when absent, plus an in-review flag defaulting to false.
 */
package com.jalvevan.core.network.model.system

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemConfigResponse(
  @Json(name = "app") val app: AppConfig? = null,
  @Json(name = "webrtc") val webrtc: WebRtcConfig? = null,
  @Json(name = "registration") val registration: RegistrationConfig? = null,
  @Json(name = "appInReview") val appInReview: Boolean = false,
)
