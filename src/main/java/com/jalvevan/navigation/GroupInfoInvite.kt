/*
 * Navigates to the group invite destination, with a route built from the id of the group.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoInvite(
    private val navController: NavController,
) : (Long) -> Unit {
    override fun invoke(groupId: Long) {
        navController.navigate(
            NavDestination.GroupInvite.createRoute(groupId),
        )
    }
}
