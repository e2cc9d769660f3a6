/*
 * Holds a captcha's id and image strings read from JSON.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaResponse(
    val id: String,
    val image: String,
)
