/*
 * Connects the security screen's back, change-password and logout callbacks to navigation. Back
 * uses safePopBack like the sibling destinations, change-password pushes its route on top, and
 * logout swaps the main area for the login route.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.profile.presentation.security.SecurityScreen

@Composable
internal fun AnimatedContentScope.SecurityDestination(
    backStackEntry: NavBackStackEntry,
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
) {
    SecurityScreen(
        onNavigateBack = {
            safePopBack(
                uiBackDebounceMs = uiBackDebounceMs,
                context = context,
                navController = navController,
                lastUiBackAtMs = lastUiBackAtMs,
                null
            )
        },
        onNavigateToChangePassword = {
            navController.navigate(NavDestination.ChangePassword.route)
        },
        onLogout = {
            navController.navigate(NavDestination.Login.route) {
                // popUpTo on the Main route removes every entry above Main before Login is pushed.
                popUpTo(NavDestination.Main.route) {
                    // inclusive also removes Main itself, so back from Login cannot return to the
                    // logged-in screens; if Main is not on the back stack, nothing is popped.
                    inclusive = true
                }
            }
        }
    )
}
