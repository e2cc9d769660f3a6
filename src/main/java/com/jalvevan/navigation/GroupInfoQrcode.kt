package com.jalvevan.navigation

import androidx.navigation.NavController

/**
 * Opens the group QR code. The isAllowInvite flag is passed along in the route.
 */
internal class GroupInfoQrcode(
    private val navController: NavController,
) : (Long, Boolean) -> Unit {
    override fun invoke(groupId: Long, isAllowInvite: Boolean) {
        navController.navigate(
            NavDestination.GroupQrcode.createRoute(groupId, isAllowInvite),
        )
    }
}
