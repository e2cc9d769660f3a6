/*
 * Registration body keyed by property names; mode defaults to "username", and the other optional
 * fields to null.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterRequest(
    val userName: String,
    val password: String,
    val mode: String = "username",
    val phone: String? = null,
    val email: String? = null,
    val code: String? = null,
    val nickName: String? = null,
)
