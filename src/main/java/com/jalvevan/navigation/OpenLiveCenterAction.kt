/*
 * Zero-argument callback that navigates the held NavHostController to the LiveCenter route on each
 * call.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenLiveCenterAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.LiveCenter.route)
    }
}
