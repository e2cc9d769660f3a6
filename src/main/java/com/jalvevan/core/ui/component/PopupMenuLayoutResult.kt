package com.jalvevan.core.ui.component

/**
 * Private to this file; offsets are whole Int pixels while triangleLeftInBarPx stays a Float.
 */
private data class PopupMenuLayoutResult(
    val offsetX: Int,
    val offsetY: Int,
    val triangleLeftInBarPx: Float,
    val showBelowMenu: Boolean
)
