package com.jalvevan.feature.chat.presentation.history

/**
 * 文件信息（用于文件列表）
 */
data class FileInfo(
    val id: Long,
    val name: String,
    val size: Long,
    val url: String,
    val sendTime: Long,
    val senderName: String
)
