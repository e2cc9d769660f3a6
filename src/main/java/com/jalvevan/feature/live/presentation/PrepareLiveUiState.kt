package com.jalvevan.feature.live.presentation

import android.net.Uri

/**
 * 开播设置页状态
 */
data class PrepareLiveUiState(
    val title: String = "",
    val coverUri: Uri? = null,
    val coverUrl: String? = null,
    val category: String = "聊天",
    val visibility: Int = 1,
    val showInMessage: Boolean = false,
    val enableMic: Boolean = true,
    val enableCamera: Boolean = true,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null
)
