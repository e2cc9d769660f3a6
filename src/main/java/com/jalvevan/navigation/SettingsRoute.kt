/*
 * Hosts SettingsScreen as a navigation destination and gives it four callbacks: a
 * SettingsBackAction for leaving the screen, built from this route's four values, and three
 * forward actions that each navigate to one fixed route.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.settings.SettingsScreen

internal class SettingsRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMsState: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Only the back action receives the debounce window, context and timestamp state; the
        // three forward actions get just navController and call navigate directly. The scope and
        // back stack entry are not read.
        SettingsScreen(
            onNavigateBack = SettingsBackAction(
                uiBackDebounceMs = uiBackDebounceMs,
                context = context,
                navController = navController,
                lastUiBackAtMsState = lastUiBackAtMsState
            ),
            onNavigateToTeenagerMode = NavigateToTeenagerMode(navController),
            onNavigateToTranslateModels = NavigateToTranslateModelManage(navController),
            onNavigateToSelfDestructTimer = NavigateToSelfDestructTimerSetting(navController),
        )
    }
}
