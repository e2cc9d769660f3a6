package com.jalvevan.core.network.model.group

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 更新群资料请求体。
 */
@JsonClass(generateAdapter = true)
data class UpdateGroupRequest(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = null,
    @Json(name = "headImage") val headImage: String? = null,
    @Json(name = "headImageThumb") val headImageThumb: String? = null,
    @Json(name = "notice") val notice: String? = null,
    @Json(name = "remarkGroupName") val remarkGroupName: String? = null,
    @Json(name = "remarkNickName") val remarkNickName: String? = null,
    @Json(name = "pinnedLinkTitle") val pinnedLinkTitle: String? = null,
    @Json(name = "pinnedLinkUrl") val pinnedLinkUrl: String? = null,
)
