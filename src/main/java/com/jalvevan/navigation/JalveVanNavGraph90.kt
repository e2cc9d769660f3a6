/*
 * Supplies the destination content for the about screen, which names its back callback onBack
 * rather than onNavigateBack.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.about.AboutScreen

/**
 * The captured debounce interval and timestamp state reach safePopBack unchanged on every back
 * tap, and null stands in for the activity.
 */
internal fun aboutContent(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AboutScreen(
        onBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
    )
}
