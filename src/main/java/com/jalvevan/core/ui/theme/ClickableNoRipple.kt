package com.jalvevan.core.ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * 无水波纹点击：可点击，但不画按压指示。
 * With a null interaction source, no interactions are tracked until the element needs them.
 */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
