package com.jalvevan.feature.profile.data.model

/**
 * 实名认证信息
 */
data class RealNameAuthInfo(
    val authStatus: Int = 0,              // 认证状态
    val realName: String? = null,         // 真实姓名
    val idCardNumber: String? = null,     // 身份证号
    val idCardFront: String? = null,      // 身份证正面照
    val idCardBack: String? = null,       // 身份证反面照
    val authTime: String? = null,         // 认证时间
    val auditTime: String? = null,        // 审核时间
    val failReason: String? = null        // 失败原因
)
