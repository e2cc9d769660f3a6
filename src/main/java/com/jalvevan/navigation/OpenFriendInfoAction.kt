/*
 * Pushes the friend info route built from friendId onto the back stack, leaving the current entry
 * beneath it.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenFriendInfoAction(
    private val navController: NavHostController,
) : (Long) -> Unit {
    override fun invoke(friendId: Long) {
        navController.navigate(NavDestination.FriendInfo.createRoute(friendId))
    }
}
