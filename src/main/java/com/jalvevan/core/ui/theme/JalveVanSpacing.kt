package com.jalvevan.core.ui.theme

/**
 * 间距 tokens 的简称：与 [JalveVanDimens.Spacing] 是同一组值。
 */
val JalveVanSpacing = JalveVanDimens.Spacing
