/*
 * Login result with access and refresh tokens and their expiry values; each @Json name equals the
 * property name, so JSON keys match exactly.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @param:Json(name = "accessToken")
    val accessToken: String,
    @param:Json(name = "refreshToken")
    val refreshToken: String,
    @param:Json(name = "accessTokenExpiresIn")
    val accessTokenExpiresIn: Long,
    @param:Json(name = "refreshTokenExpiresIn")
    val refreshTokenExpiresIn: Long,
)
