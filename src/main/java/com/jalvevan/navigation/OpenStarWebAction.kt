package com.jalvevan.navigation

import b5.j_2

/**
 * Passes title and url to createRoute in that order.
 */
internal class OpenStarWebAction(
    private val navController: j_2,
) : (String, String) -> Unit {
    override fun invoke(title: String, url: String) {
        navController.navigate(NavDestination.StarWeb.createRoute(title, url))
    }
}
