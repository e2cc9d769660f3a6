/*
 * Holds a user's id, nickname, head image and three media flags, each flag defaulted when JSON
 * omits it.
 */
package com.jalvevan.core.network.model.rtc

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupSetupUserInfo(
   val id: Long,
   val nickName: String,
   val headImage: String,
   val isCamera : Boolean = false,
   val isMicroPhone: Boolean = true,
   val isShareScreen: Boolean= false
)
