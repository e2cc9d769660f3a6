/*
 * Opens the live room route for the tapped room id, always as a viewer because isHost is passed as
 * false.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 直播房间点击监听器。
 * 将房间 ID 转为直播间路由跳转。
 */
class OpenLiveRoomListener(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(roomId: Long) {
        navController.navigate(NavDestination.LiveRoom.createRoute(roomId = roomId, isHost = false))
    }
}
