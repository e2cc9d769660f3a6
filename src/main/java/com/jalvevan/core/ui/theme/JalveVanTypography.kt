package com.jalvevan.core.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * 文字样式 tokens，字号取自 [JalveVanDimens.TextSize]。
 */
object JalveVanTypography {
    /** 小号正文（标签、说明） */
    val bodySmall = TextStyle(fontSize = JalveVanDimens.TextSize.xs)

    /** 正文 */
    val bodyMedium = TextStyle(fontSize = JalveVanDimens.TextSize.md)

    /** 中号标题 */
    val titleMedium = TextStyle(fontSize = JalveVanDimens.TextSize.lg, fontWeight = FontWeight.Medium)
}
