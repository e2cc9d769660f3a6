package com.jalvevan.core.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * 文本：样式由调用方给出（通常是 JalveVanTypography 的一项），颜色默认取样式自身的颜色。
 */
@Composable
fun JalveVanText(
    text: String,
    style: TextStyle,
    color: Color = Color.Unspecified,
) {
    Text(text = text, color = color, style = style)
}
