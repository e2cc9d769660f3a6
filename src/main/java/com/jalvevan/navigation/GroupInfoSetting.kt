/*
 * Navigates to the group setting destination, with a route built from the given group id.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoSetting(
    private val navController: NavController,
) : (Long) -> Unit {
    override fun invoke(groupId: Long) {
        navController.navigate(
            NavDestination.GroupSetting.createRoute(groupId),
        )
    }
}
