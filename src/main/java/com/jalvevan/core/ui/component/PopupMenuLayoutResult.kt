package com.jalvevan.core.ui.component

/**
 * Used by PopupMenu; offsets are whole Int pixels while triangleLeftInBarPx stays a Float.
 */
internal data class PopupMenuLayoutResult(
    val offsetX: Int,
    val offsetY: Int,
    val triangleLeftInBarPx: Float,
    val showBelowMenu: Boolean
)
