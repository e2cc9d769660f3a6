/*
 * Moshi JSON model of a user record; only userId lacks a default, and the other fields fall back
 * to null or false.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserFollowResponse(
    val userId: Long,
    val nickName: String? = null,
    val headImage: String? = null,
    val signature: String? = null,
    val online: Boolean = false,
    val createdTime: String? = null
)
