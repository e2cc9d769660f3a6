package com.jalvevan.feature.friend.presentation.userinfo

import com.jalvevan.core.ui.theme.JalveVanTypography

/**
 * Text styles the user info dialogs pass to JalveVanText, taken from the shared typography tokens.
 */
object JalveVanTextStyle {
    val Body = JalveVanTypography.bodyMedium
    val SubTitle = JalveVanTypography.titleMedium
    val Caption = JalveVanTypography.bodySmall
}
