/*
 * Callback taking a title and a URL, building the StarWeb route from both and navigating there.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenStarWebAction(
    private val navController: NavHostController,
) : (String, String) -> Unit {
    override fun invoke(title: String, url: String) {
        navController.navigate(NavDestination.StarWeb.createRoute(title, url))
    }
}
