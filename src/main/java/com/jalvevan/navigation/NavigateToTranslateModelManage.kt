/*
 * A no-argument callback that navigates to the translate model management route with default
 * navigation options.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class NavigateToTranslateModelManage(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.TranslateModelManage.route)
    }
}
