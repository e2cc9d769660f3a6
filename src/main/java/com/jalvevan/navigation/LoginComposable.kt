/*
 * Renders the login screen and wires its callbacks. A successful login navigates to the main
 * route, register pushes its own route, and the two legal links open web pages through openUrl.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.auth.presentation.login.LoginScreen

class LoginComposable(private val navController: NavHostController, private val context: Context) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Popping up to login inclusively removes it from the back stack, so pressing back from
        // main cannot return to login.
        LoginScreen(
            onLoginSuccess = { navController.navigate(NavDestination.Main.route) { popUpTo(NavDestination.Login.route) { inclusive = true } } },
            onNavigateToRegister = { navController.navigate(NavDestination.Register.route) },
            onNavigateToProtocol = { openUrl(context, "https://www.app-site.example/user-agreement.html") },
            onNavigateToPrivacy = { openUrl(context, "https://www.app-site.example/privacy-policy.html") }
        )
    }
}
