package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 群组图标
 * Icon for groups
 */
object Groups {
    /** 群组图标 */
    val groups: ImageVector = Icons.Filled.Groups

    /** 群组图标，同 groups */
    @JvmField
    val Groups: ImageVector = Icons.Filled.Groups
}
