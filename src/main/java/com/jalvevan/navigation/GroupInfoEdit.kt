/*
 * Opens the group edit screen, putting the group id and the admin flag into the route.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoEdit(
    private val navController: NavController,
) : (Long, Boolean) -> Unit {
    override fun invoke(groupId: Long, isAdmin: Boolean) {
        navController.navigate(
            NavDestination.GroupEdit.createRoute(groupId, isAdmin),
        )
    }
}
