/*
 * Navigates to the group manager destination, with a route built from the given group id.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoManager(
    private val navController: NavController,
) : (Long) -> Unit {
    override fun invoke(groupId: Long) {
        navController.navigate(
            NavDestination.GroupManager.createRoute(groupId),
        )
    }
}
