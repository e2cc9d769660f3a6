/*
 * Holds the body for creating a live room; only title is required, the rest default to null or
 * false.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveRoomCreateRequest(
    val title: String,
    val category: String? = null,
    val visibility: Int? = null,
    val showInMessage: Boolean = false,
    val coverUrl: String? = null,
)
