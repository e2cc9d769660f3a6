/*
 * Registers the registration destination. Plain back pops the stack directly, with no debounce. A
 * successful registration goes through the debounced helper to the main route, clearing the back
 * stack up to and including the login route, so pressing back afterwards cannot return to login or
 * registration.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.NavHostController
import com.jalvevan.feature.auth.presentation.register.RegisterScreen

fun NavGraphBuilder.JalveVanApp_Register(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    composable(NavDestination.Register.route) {
        RegisterScreen(
            onNavigateBack = { navController.popBackStack() },
            onRegisterSuccess = {
                safeUiBackNavigate(uiBackDebounceMs, context, navController, lastUiBackAtMs) {
                    navController.navigate(NavDestination.Main.route) {
                        // Setting inclusive to true removes the login entry itself along with
                        // everything above it, including this registration screen.
                        popUpTo(NavDestination.Login.route) { inclusive = true }
                    }
                }
            },
            onNavigateToProtocol = { },
            onNavigateToPrivacy = { }
        )
    }
}
