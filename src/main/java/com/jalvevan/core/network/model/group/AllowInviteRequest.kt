/*
 * Holds a group id and the isAllowInvite flag. Both are non-nullable, so parsed JSON must supply
 * each.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllowInviteRequest(
  @Json(name = "groupId") val groupId: Long,
  @Json(name = "isAllowInvite") val isAllowInvite: Boolean,
)
