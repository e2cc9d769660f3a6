package com.jalvevan.feature.profile.data.model

/**
 * 投诉信息
 */
data class ComplaintInfo(
    val id: Long,                          // 投诉ID
    val targetType: Int,                   // 投诉目标类型
    val targetId: Long,                    // 投诉目标ID
    val targetName: String,                // 目标名称
    val type: Int,                         // 投诉类型
    val content: String,                   // 投诉描述
    val status: Int,                       // 投诉状态
    val createTime: String,                // 投诉时间
    val resolvedTime: String? = null,      // 处理时间
    val resolvedType: Int? = null,         // 处理结果类型
    val resolvedSummary: String? = null,   // 处理说明
    val images: List<ComplaintInfoImage> = emptyList() // 投诉图片列表
)
