/*
 * Login body with credentials and a terminal number defaulting to 1.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    val userName: String,
    val password: String,
    val terminal: Int = 1,
)
