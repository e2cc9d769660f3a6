package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 群组相关图标
 * Icons for group-related features
 */
object Group {
    /** 群组图标 */
    val group: ImageVector = Icons.Filled.Group

    /** 添加群成员图标 */
    val groupAdd: ImageVector = Icons.Filled.GroupAdd
}
