package com.jalvevan.navigation

import b5.j_2

/**
 * Navigates to the LiveCenter route; takes no arguments.
 */
internal class OpenLiveCenterAction(
    private val navController: j_2,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.LiveCenter.route)
    }
}
