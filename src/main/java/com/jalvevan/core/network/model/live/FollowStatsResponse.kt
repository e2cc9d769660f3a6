/*
 * Holds follower and following totals; each defaults to zero when absent.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowStatsResponse(
    val followerCount: Long = 0,
    val followingCount: Long = 0,
)
