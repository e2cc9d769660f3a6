/*
 * Pushes the about-us route onto the back stack each time it is invoked.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开关于我们页的动作。
 */
class OpenAboutUsAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.AboutUs.route)
    }
}
