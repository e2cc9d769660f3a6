/*
 * Holds an access token and a refresh token with a Long expiry value for each; the JSON keys match
 * the property names.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenResponse(
    @Json(name = "accessToken") val accessToken: String,
    @Json(name = "refreshToken") val refreshToken: String,
    @Json(name = "accessTokenExpiresIn") val accessTokenExpiresIn: Long,
    @Json(name = "refreshTokenExpiresIn") val refreshTokenExpiresIn: Long,
)
