/*
 * Supplies the destination content for the teenager mode screen, with back handled through
 * safePopBack.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.settings.TeenagerModeScreen

/**
 * No activity is available inside this content, so null is passed to safePopBack; the back stack
 * entry is ignored.
 */
internal fun teenagerModeContent(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    TeenagerModeScreen(
        onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
    )
}
