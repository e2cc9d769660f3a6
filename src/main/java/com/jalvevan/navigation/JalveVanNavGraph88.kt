/*
 * Supplies the destination content for the language selection screen, turning its back request
 * into a safePopBack call.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.language.LanguageSelectScreen

/**
 * The NavBackStackEntry argument goes unused because the screen takes no route arguments;
 * lastUiBackAtMs is owned by the caller, not created here.
 */
internal fun languageSelectContent(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LanguageSelectScreen(
        onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
    )
}
