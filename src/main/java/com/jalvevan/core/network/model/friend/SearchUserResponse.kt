package com.jalvevan.core.network.model.friend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 搜索到的用户信息
 * @property id 用户ID
 * @property userName 用户名
 * @property nickName 昵称
 * @property headImage 头像URL
 * @property headImageThumb 头像缩略图URL
 * @property signature 个性签名
 * @property companyName 公司名称
 * @property sex 性别
 * @property isInBlacklist 是否在黑名单中
 * @property isFriend 是否已是好友
 * @property phone 手机号
 * @property email 邮箱
 */
@JsonClass(generateAdapter = true)
data class SearchUserResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "userName") val userName: String? = null,
    @Json(name = "nickName") val nickName: String? = null,
    @Json(name = "headImage") val headImage: String? = null,
    @Json(name = "headImageThumb") val headImageThumb: String? = null,
    @Json(name = "signature") val signature: String? = null,
    @Json(name = "companyName") val companyName: String? = null,
    @Json(name = "sex") val sex: Int? = null,
    @Json(name = "isInBlacklist") val isInBlacklist: Boolean? = null,
    @Json(name = "isFriend") val isFriend: Boolean = false,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "email") val email: String? = null
)
