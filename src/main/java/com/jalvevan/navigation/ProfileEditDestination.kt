/*
 * Puts the profile edit screen into the navigation graph by turning its four callbacks into
 * navigation actions. The back callback goes through safePopBack, which receives the shared
 * lastUiBackAtMs state and the debounce window. The other three callbacks push a fixed route onto
 * navController.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.profile.presentation.edit.ProfileEditScreen

@Composable
internal fun AnimatedContentScope.ProfileEditDestination(
    backStackEntry: NavBackStackEntry,
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
) {
    // The forward callbacks call navigate with no popUpTo, so the profile edit entry stays on the
    // back stack under the real-name, phone or email binding screen.
    ProfileEditScreen(
        onNavigateBack = {
            safePopBack(
                uiBackDebounceMs = uiBackDebounceMs,
                context = context,
                navController = navController,
                lastUiBackAtMs = lastUiBackAtMs,
                null
            )
        },
        onNavigateToRealname = {
            navController.navigate(NavDestination.RealNameAuth.route)
        },
        onNavigateToBindPhone = {
            navController.navigate(NavDestination.BindPhone.route)
        },
        onNavigateToBindEmail = {
            navController.navigate(NavDestination.BindEmail.route)
        }
    )
}
