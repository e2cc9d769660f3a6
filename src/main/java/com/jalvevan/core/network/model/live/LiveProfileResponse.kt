/*
 * Holds a live profile; fields missing from the JSON fall back to null, zero or an empty record
 * list.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveProfileResponse(
    val nickname: String? = null,
    val headImage: String? = null,
    val handle: String? = null,
    val followerCount: Long = 0,
    val followingCount: Long = 0,
    val likeCount: Long = 0,
    val totalLiveDuration: Long = 0,
    val recentLiveRecords: List<LiveRoomResponse> = emptyList(),
)
