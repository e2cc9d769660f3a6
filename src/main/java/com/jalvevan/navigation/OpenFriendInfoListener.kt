/*
 * Builds the friend info route from the tapped friend's id and navigates to it.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 好友点击监听器，根据好友 ID 进入资料页。
 */
class OpenFriendInfoListener(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(targetId: Long) {
        navController.navigate(NavDestination.FriendInfo.createRoute(targetId))
    }
}
