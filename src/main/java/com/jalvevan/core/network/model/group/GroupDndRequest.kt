/*
 * JSON body carrying a group id and its isDnd flag; both keys are required.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDndRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "isDnd") val isDnd: Boolean,
)
