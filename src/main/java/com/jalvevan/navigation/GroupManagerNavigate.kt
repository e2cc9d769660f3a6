package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * Opens the profile of a member tapped in the group manager list.
 */
internal class GroupManagerNavigate(
    private val navController: NavHostController,
) : (Long) -> Unit {
    override fun invoke(userId: Long) {
        navController.navigate(NavDestination.FriendInfo.createRoute(userId))
    }
}
