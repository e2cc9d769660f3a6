package com.jalvevan.feature.rtc.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 群成员信息
 *
 * 用于在通话接口中传递信息
 */
@JsonClass(generateAdapter = true)
data class GroupCallMemberInfo(
    @Json(name = "id") val id: Long,
    @Json(name = "nickName") val nickName: String,
    @Json(name = "headImage") val headImage: String,
    @Json(name = "isCamera") val isCamera: Boolean = false,  // 是否开启视频
    @Json(name = "isMicroPhone") val isMicroPhone: Boolean = true,  // 是否开启麦克风
    @Json(name = "isShareScreen") val isShareScreen: Boolean = false  // 是否正在共享屏幕
)
