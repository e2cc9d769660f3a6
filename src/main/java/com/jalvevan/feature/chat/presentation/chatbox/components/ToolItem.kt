package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 工具项数据
 */
internal data class ToolItem(
    val icon: ImageVector,
    val label: String,
    val onClick: () -> Unit,
    val isActive: Boolean = false
)
