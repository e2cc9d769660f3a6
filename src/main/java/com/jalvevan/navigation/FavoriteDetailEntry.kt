/*
 * Navigation destination that shows FavoriteDetailScreen with the nav controller and a back
 * handler built from the debounce settings. The animation scope and back stack entry are not used,
 * which is why the unused-parameter warning is suppressed.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.profile.presentation.favorites.FavoriteDetailScreen

@Suppress("UNUSED_PARAMETER")
internal class FavoriteDetailEntry(
    private val navController: NavController,
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val lastUiBackAtMs: MutableState<Long>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FavoriteDetailScreen(
            navController,
            onNavigateBack = FavoriteDetailOnBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
    }
}
