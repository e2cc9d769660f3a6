/*
 * Request body holding one QR code string under the JSON key "qrCode".
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QrLoginRequest(
    @Json(name = "qrCode") val qrCode: String,
)
