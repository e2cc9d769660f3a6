/*
 * Moshi request body naming one group and a list of friend ids, which is serialized as a JSON
 * array under the friendIds key.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteMembersRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "friendIds") val friendIds: List<Long>
)
