/*
 * Holds viewer and like counts, each zero when the JSON omits them.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveHeartbeatResponse(
    val viewerCount: Long = 0,
    val likeCount: Long = 0,
)
