/*
 * Request body for creating a group, with JSON keys identical to the property names. Only name is
 * required. Omitted fields take the defaults below: isAllowInvite and isAllowShareCard are true,
 * and every other flag is false.
 */
package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates CreateGroupRequestJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class CreateGroupRequest(
    @Json(name = "name") val name: String,
    @Json(name = "headImage") val headImage: String? = null,
    @Json(name = "headImageThumb") val headImageThumb: String? = null,
    @Json(name = "ownerId") val ownerId: Long? = null,
    @Json(name = "notice") val notice: String? = null,
    @Json(name = "remarkGroupName") val remarkGroupName: String? = null,
    @Json(name = "remarkNickName") val remarkNickName: String? = null,
    @Json(name = "isDnd") val isDnd: Boolean = false,
    @Json(name = "isTop") val isTop: Boolean = false,
    @Json(name = "isMuted") val isMuted: Boolean = false,
    @Json(name = "isAllMuted") val isAllMuted: Boolean = false,
    @Json(name = "isAllowInvite") val isAllowInvite: Boolean = true,
    @Json(name = "isAllowShareCard") val isAllowShareCard: Boolean = true,
)
