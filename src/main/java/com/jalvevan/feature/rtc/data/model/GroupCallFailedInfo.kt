/*
 * Moshi maps JSON objects with a "reason" string and a "userIds" long list into this record.
 */
package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupCallFailedInfo(
    @Json(name = "reason")
    val reason: String,
    @Json(name = "userIds")
    val userIds: List<Long>
)
