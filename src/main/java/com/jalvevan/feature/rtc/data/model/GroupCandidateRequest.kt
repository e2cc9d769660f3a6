package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 群 ICE Candidate 请求表单DTO
 */
@JsonClass(generateAdapter = true)
data class GroupCandidateRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "userId") val userId: Long,
    @Json(name = "candidate") val candidate: String
)
