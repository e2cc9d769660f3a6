/*
 * Moshi-mapped model of one friend entry, with displayName choosing which of its names to show.
 */
package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 好友响应
 */
@JsonClass(generateAdapter = true)
data class FriendResponse(
    @Json(name = "id")
    val id: Long,

    @Json(name = "nickName")
    val nickName: String,

    @Json(name = "headImage")
    val headImage: String?,

    @Json(name = "headImageThumb")
    val headImageThumb: String?,

    @Json(name = "remarkNickName")
    val remarkNickName: String?,

    @Json(name = "showNickName")
    val showNickName: String? = null,

    @Json(name = "online")
    val online: Boolean = false,

    @Json(name = "isDnd")
    val isDnd: Boolean? = false,

    @Json(name = "isTop")
    val isTop: Boolean = false,

    @Json(name = "companyName")
    val companyName: String? = null,

    @Json(name = "deleted")
    val deleted: Boolean = false
) {
    /**
     * Returns showNickName whenever it is non-null, even if it is empty. Otherwise it returns
     * remarkNickName unless that is null or empty, and falls back to nickName last. Example:
     * showNickName null and remarkNickName "" yield nickName.
     */
    val displayName: String
        get() = showNickName ?: remarkNickName?.takeIf { it.isNotEmpty() } ?: nickName
}
