/*
 * Pairs a group ID with a list of user IDs, the same shape as ManagerRequest.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An empty userIds list is accepted; only a missing or null key fails.
 */
@JsonClass(generateAdapter = true)
data class RemoveMembersRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "userIds") val userIds: List<Long>,
)
