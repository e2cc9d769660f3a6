/*
 * Request body for a complaint: the target, a type code, text content and attached images.
 */
package com.jalvevan.core.network.model.complaint

data class ComplaintRequest(
    val targetType: Int,
    val targetId: Long,
    val targetName: String,
    val type: Int,                // 投诉类型
    val content: String,          // 投诉内容
    val images: List<ComplaintImage>,
)
