package com.jalvevan.feature.profile.presentation.complaint

/**
 * 投诉发起 UI 状态
 */
data class ComplaintInitiateUiState(
    val targetType: Int = 1,
    val targetId: Long = 0,
    val targetName: String = "",
    val complaintType: ComplaintType? = null,
    val complaintTypeText: String = "请选择",
    val content: String = "",
    val images: List<UploadImage> = emptyList(),
    val isLoading: Boolean = false,
    val isSubmitted: Boolean = false,
    val message: String? = null
)
