/*
 * Immutable state for one complaint's detail view, pairing raw type codes with their display
 * texts, resolution fields that stay null until resolved, attached images and an optional message.
 */
package com.jalvevan.feature.profile.presentation.complaint

import com.jalvevan.feature.profile.data.model.ComplaintInfoImage

data class ComplaintInfoUiState(
    val id: Long = 0L,
    val targetName: String = "",
    val type: Int = 0,
    val complaintTypeText: String = "",
    val content: String = "",
    val status: Int = 1,
    val createTime: String = "",
    val resolvedTime: String? = null,
    val resolvedType: Int? = null,
    val resolvedTypeText: String = "",
    val resolvedSummary: String? = null,
    val images: List<ComplaintInfoImage> = emptyList(),
    val message: String? = null
)
