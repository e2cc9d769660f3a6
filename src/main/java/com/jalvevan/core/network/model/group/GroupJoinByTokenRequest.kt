/*
 * Request body that pairs a group id with a BizTokenDto. Moshi reads and writes it through
 * GroupJoinByTokenRequestJsonAdapter, where both keys are required.
 */
package com.jalvevan.core.network.model.group

import com.jalvevan.core.network.model.common.BizTokenDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupJoinByTokenRequest(
    @Json(name = "groupId") val groupId: Long,
    @Json(name = "token") val token: BizTokenDto,
)
