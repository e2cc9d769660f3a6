/*
 * Navigates to Main with the NavigateToMain options, which first pop the back stack up to and
 * including Main.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoPopToMain(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.Main.route, NavigateToMain)
    }
}
