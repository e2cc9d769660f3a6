/*
 * UI state for one system message detail, starting as loading, then holding decoded rich text, the
 * content type and an external link.
 */
package com.jalvevan.feature.chat.presentation.system

data class ChatSystemContentUiState(
    val isLoading: Boolean = true,
    val contentType: Int = 0,
    val richText: String? = null,
    val externLink: String? = null
)
