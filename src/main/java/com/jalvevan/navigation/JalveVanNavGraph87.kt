/*
 * Supplies the destination content for the translate-model management screen and routes its back
 * callback to safePopBack.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.settings.TranslateModelManageScreen

/**
 * The returned lambda ignores its back stack entry; each back tap hands the captured interval,
 * context, controller and timestamp state to safePopBack with a null activity.
 */
internal fun translateModelManageContent(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    TranslateModelManageScreen(
        onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
    )
}
