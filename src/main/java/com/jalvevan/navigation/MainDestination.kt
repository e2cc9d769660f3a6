/*
 * Adapts the main screen to the destination lambda shape. The animation scope and back-stack entry
 * are ignored, and the shared controller is handed straight to MainScreen.
 */
package com.jalvevan.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class MainDestination(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MainScreen(navController = navController)
    }
}
