/*
 * Pairs a group id with the isAllowShareCard flag. Because of generateAdapter, Moshi uses
 * AllowShareCardRequestJsonAdapter for it.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllowShareCardRequest(
  @Json(name = "groupId") val groupId: Long,
  @Json(name = "isAllowShareCard") val isAllowShareCard: Boolean,
)
