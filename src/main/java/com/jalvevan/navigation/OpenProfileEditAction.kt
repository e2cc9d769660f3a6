package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * Navigates to the ProfileEdit route; takes no arguments.
 */
internal class OpenProfileEditAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.ProfileEdit.route)
    }
}
