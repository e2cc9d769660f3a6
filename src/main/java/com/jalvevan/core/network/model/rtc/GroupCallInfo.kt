/*
 * Group call state: whether a call is in progress, who started it and who takes part, each with a
 * default.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupCallInfo (
    /**
     * 是否在会话中
     */
    val isChating: Boolean = false,
    /**
     * 发起人
     */
    val host: GroupCallUserInfo? = null,
    /**
     * 参与者
     */
    val userInfos: List<GroupCallUserInfo>? = null
)
