/*
 * Request body pairing a group ID with the users to set up in it.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupSetupRequest(
    val groupId: Long,
    val userInfos: List<GroupSetupUserInfo>
)
