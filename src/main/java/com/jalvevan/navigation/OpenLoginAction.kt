/*
 * Navigates to login and pops main plus every page above it, so going back cannot reach main
 * again.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 登录页跳转动作。
 */
class OpenLoginAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(
            route = NavDestination.Login.route,
            builder = NavigateToMainBuilder
        )
    }
}
