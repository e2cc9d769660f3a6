/*
 * Pushes the settings route onto the back stack each time it is invoked.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开设置页的动作。
 * 入口仅负责导航跳转。
 */
class OpenSettingAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.Setting.route)
    }
}
