/*
 * Supplies the destination content for the favorites center, handing it the controller for its own
 * navigation while back goes through safePopBack.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.favorites.FavoriteCenterScreen

/**
 * Parameters come in a different order from the sibling builders, with navController first, so
 * callers must match this order.
 */
internal fun favoriteCenterContent(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    FavoriteCenterScreen(
        navController,
        onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
    )
}
