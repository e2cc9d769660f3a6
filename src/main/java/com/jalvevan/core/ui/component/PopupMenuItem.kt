/*
 * Popup menu entry with key and name, optional icon and a danger flag off by default.
 */
package com.jalvevan.core.ui.component

import androidx.compose.ui.graphics.vector.ImageVector

data class PopupMenuItem(
    val key: String,
    val name: String,
    val icon: ImageVector? = null,
    val danger: Boolean = false
)
