package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 导航操作图标
 * Icons for navigation and common actions
 */
object Navigation {
    /** 返回图标（自动镜像） */
    val back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** 关闭图标 */
    val close: ImageVector = Icons.Filled.Close

    /** 更多图标 */
    val more: ImageVector = Icons.Filled.MoreHoriz

    /** 前进/右箭头 */
    val chevronRight: ImageVector = Icons.Filled.ChevronRight

    /** 添加图标 */
    val add: ImageVector = Icons.Filled.Add

    /** 搜索图标 */
    val search: ImageVector = Icons.Filled.Search

    /** 刷新图标 */
    val refresh: ImageVector = Icons.Filled.Refresh

    /** 向下箭头 */
    val down: ImageVector = Icons.Filled.KeyboardArrowDown

    /** 返回图标（自动镜像），同 back */
    @JvmField
    val Back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** 关闭图标，同 close */
    @JvmField
    val Close: ImageVector = Icons.Filled.Close

    /** 向下箭头，同 down */
    @JvmField
    val Down: ImageVector = Icons.Filled.KeyboardArrowDown
}
