/*
 * Holds a user record decoded from JSON, and the JsonClass annotation has Moshi's codegen produce
 * its adapter. id, userName and nickName are non-null with no default, so a body missing any of
 * them fails to decode; absent optional keys take the defaults below.
 */
package com.jalvevan.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type defaults to 1, while status and authStatus default to 0; online stays nullable with a null
 * default, so an absent online can be told apart from false.
 */
@JsonClass(generateAdapter = true)
data class UserResponse(
    @param:Json(name = "id") val id: Long,
    @param:Json(name = "userName") val userName: String,
    @param:Json(name = "nickName") val nickName: String,
    @param:Json(name = "headImage") val headImage: String? = null,
    @param:Json(name = "headImageThumb") val headImageThumb: String? = null,
    @param:Json(name = "sex") val sex: Int? = null,
    @param:Json(name = "signature") val signature: String? = null,
    @param:Json(name = "phone") val phone: String? = null,
    @param:Json(name = "email") val email: String? = null,
    @param:Json(name = "companyName") val companyName: String? = null,
    @param:Json(name = "type") val type: Int = 1,
    @param:Json(name = "isBanned") val isBanned: Boolean = false, // 是否被封禁
    @param:Json(name = "reason") val reason: String? = null,
    @param:Json(name = "isManualApprove") val isManualApprove: Boolean = false, // 是否要手动通过好友申请
    @param:Json(name = "isAudioTip") val isAudioTip: Boolean = false, // 收到消息是否语音提示
    @param:Json(name = "status") val status: Int = 0,
    @param:Json(name = "authStatus") val authStatus: Int = 0,
    @param:Json(name = "online") val online: Boolean? = null
)
