package com.jalvevan.navigation

import b5.j_2

/**
 * Navigates to the ProfileEdit route; takes no arguments.
 */
internal class OpenProfileEditAction(
    private val navController: j_2,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.ProfileEdit.route)
    }
}
