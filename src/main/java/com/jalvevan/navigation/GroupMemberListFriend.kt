/*
 * Opens the friend info screen for a member tapped in the group member list, using their user id.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupMemberListFriend(
    private val navController: NavController,
) : (Long) -> Unit {
    override fun invoke(userId: Long) {
        navController.navigate(
            NavDestination.FriendInfo.createRoute(userId),
        )
    }
}
