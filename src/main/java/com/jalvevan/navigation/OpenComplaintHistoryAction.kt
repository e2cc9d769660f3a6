/*
 * Pushes the complaint history route onto the back stack each time it is invoked.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开投诉记录页的动作。
 */
class OpenComplaintHistoryAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.ComplaintHistory.route)
    }
}
