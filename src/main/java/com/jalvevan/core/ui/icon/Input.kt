package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 输入相关图标
 * Icons for input fields
 */
object Input {
    /** 显示密码图标 */
    val visibility: ImageVector = Icons.Filled.Visibility

    /** 隐藏密码图标 */
    val visibilityOff: ImageVector = Icons.Filled.VisibilityOff
}
