/*
 * Navigates to the group members destination, with a route built from the given group id.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoMembers(
    private val navController: NavController,
) : (Long) -> Unit {
    override fun invoke(groupId: Long) {
        navController.navigate(
            NavDestination.GroupMembers.createRoute(groupId),
        )
    }
}
