/*
 * Holds one RTC group member parsed from JSON by Moshi, plus a derived display name.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RtcGroupMemberResponse(
    val userId: Long,
    val showNickName: String? = null,
    val nickName: String? = null,
    val headImage: String? = null,
    val online: Boolean = false,
    val quit: Boolean = false
) {
    /**
     * Null or empty names fall through, so an empty showNickName and a null nickName with userId
     * 42 give "用户42".
     */
    val displayName: String
        get() = showNickName?.takeIf { it.isNotEmpty() }
            ?: nickName?.takeIf { it.isNotEmpty() }
            ?: "用户$userId"
}
