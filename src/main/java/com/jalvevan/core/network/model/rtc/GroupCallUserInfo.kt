/*
 * One call participant: required numeric id and nickname, plus an optional head image string.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupCallUserInfo(
    val id: Long,
    val nickName: String,
    val headImage: String? = null
)
