/*
 * Builds the light Material 3 color scheme from the app palette, so Material components pick up
 * the app colors without setting them one by one.
 */
package com.jalvevan.core.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Slots not passed here keep the lightColorScheme defaults. Secondary takes the neutral
 * Status.info color, and error follows Status.danger through its alias.
 */
val JalveVanLightColorScheme: ColorScheme = lightColorScheme(
    primary = JalveVanColors.Primary.main,
    onPrimary = JalveVanColors.Primary.onPrimary,
    primaryContainer = JalveVanColors.Primary.light9,
    onPrimaryContainer = JalveVanColors.Primary.main,
    secondary = JalveVanColors.Status.info,
    onSecondary = Color.White,
    background = JalveVanColors.Background.default,
    onBackground = JalveVanColors.Text.primary,
    surface = JalveVanColors.Background.surface,
    onSurface = JalveVanColors.Text.primary,
    surfaceVariant = JalveVanColors.Background.surfaceVariant,
    onSurfaceVariant = JalveVanColors.Text.secondary,
    error = JalveVanColors.Status.error,
    onError = Color.White,
    outline = JalveVanColors.Border.default,
    outlineVariant = JalveVanColors.Border.strong,
)
