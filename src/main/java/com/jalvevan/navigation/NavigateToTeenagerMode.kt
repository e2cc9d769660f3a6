/*
 * A no-argument callback that navigates to the teenager mode route with default navigation
 * options.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class NavigateToTeenagerMode(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.TeenagerMode.route)
    }
}
