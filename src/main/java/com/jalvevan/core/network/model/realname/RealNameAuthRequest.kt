/*
 * Request body carrying a real name, an ID card number and two ID card image strings, all required
 * and non-null.
 */
package com.jalvevan.core.network.model.realname

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealNameAuthRequest(
    @Json(name = "realName") val realName: String,
    @Json(name = "idCardNumber") val idCardNumber: String,
    @Json(name = "idCardFront") val idCardFront: String,
    @Json(name = "idCardBack") val idCardBack: String
)
