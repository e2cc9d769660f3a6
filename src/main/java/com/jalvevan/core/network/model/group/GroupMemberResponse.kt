/*
 * Response model for one group member. Only userId is required, the five string fields may be
 * null, and the four flags default to false when absent.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because the flags have defaults, the matching adapter builds instances that lack some flags
 * through Kotlin's default-argument constructor.
 */
@JsonClass(generateAdapter = true)
data class GroupMemberResponse(
    @Json(name = "userId") val userId: Long,
    @Json(name = "nickName") val nickName: String?,
    @Json(name = "showNickName") val showNickName: String?,
    @Json(name = "headImage") val headImage: String?,
    @Json(name = "headImageThumb") val headImageThumb: String?,
    @Json(name = "remarkNickName") val remarkNickName: String?,
    @Json(name = "isManager") val isManager: Boolean = false,
    @Json(name = "isMuted") val isMuted: Boolean = false,
    @Json(name = "online") val online: Boolean = false,
    @Json(name = "quit") val quit: Boolean = false,
)
