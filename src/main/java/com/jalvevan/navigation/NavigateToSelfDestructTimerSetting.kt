/*
 * A no-argument callback that navigates to the self-destruct timer setting route with default
 * navigation options.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class NavigateToSelfDestructTimerSetting(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.SelfDestructTimerSetting.route)
    }
}
