/*
 * Request body carrying one phone string under the JSON key phone.
 */
package com.jalvevan.core.network.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneRequest(
    @param:Json(name = "phone")
    val phone: String,
)
