/*
 * Holds a user's profile data and turns the integer sex code into display text; codes other than 0
 * and 1 give the unset label.
 */
package com.jalvevan.feature.profile.data.model

/**
 * 用户个人资料
 */
data class UserProfile(
    val id: Long,                    // 用户ID
    val userName: String,            // 用户名
    val nickName: String,            // 昵称
    val headImage: String?,          // 头像URL
    val signature: String?,          // 个性签名
    val sex: Int,                    // 性别：0-男，1-女，其他-未设置
    val companyName: String? = null   // 企业名称
) {
    /**
     * 获取性别文本
     */
    fun getSexText(): String = when(sex) {
        // For example, sex = 2 matches neither branch and yields "未设置".
        0 -> "男"
        1 -> "女"
        else -> "未设置"
    }
}
