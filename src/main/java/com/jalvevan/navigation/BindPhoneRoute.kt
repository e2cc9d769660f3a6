/*
 * Hosts BindPhoneScreen as a navigation destination, using the composable content shape Navigation
 * Compose expects, and wires its back callback to a BindPhoneBackAction built from this route's
 * four constructor values.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.bind.BindPhoneScreen

internal class BindPhoneRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMsState: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry is read, and each invocation
        // constructs a new back action that shares this route's timestamp state.
        BindPhoneScreen(
            onNavigateBack = BindPhoneBackAction(
                uiBackDebounceMs = uiBackDebounceMs,
                context = context,
                navController = navController,
                lastUiBackAtMsState = lastUiBackAtMsState
            ),
        )
    }
}
