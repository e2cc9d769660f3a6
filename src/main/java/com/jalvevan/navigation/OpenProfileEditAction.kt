package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开个人信息编辑页的动作。
 * 入口只负责导航跳转。
 * Navigates to the ProfileEdit route; takes no arguments.
 */
internal class OpenProfileEditAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Each call pushes a new entry, so repeated taps can stack duplicate pages.
        navController.navigate(NavDestination.ProfileEdit.route)
    }
}
