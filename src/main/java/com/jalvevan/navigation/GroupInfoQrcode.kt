package com.jalvevan.navigation

import androidx.navigation.NavController

/**
 * Opens the group QR code. The isAdmin flag is passed along in the route.
 */
internal class GroupInfoQrcode(
    private val navController: NavController,
) : (Long, Boolean) -> Unit {
    override fun invoke(groupId: Long, isAdmin: Boolean) {
        navController.navigate(
            NavDestination.GroupQrcode.createRoute(groupId, isAdmin),
        )
    }
}
