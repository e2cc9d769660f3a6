/*
 * Pushes the language selection route onto the back stack each time it is invoked.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开语言选择页的动作。
 * 入口仅负责导航跳转。
 */
class OpenLanguageSelectAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.LanguageSelect.route)
    }
}
