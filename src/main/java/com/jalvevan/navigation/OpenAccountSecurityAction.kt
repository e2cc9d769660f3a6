/*
 * Pushes the account and security route onto the back stack each time it is invoked.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开账号与安全页的动作。
 */
class OpenAccountSecurityAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.AccountSecurity.route)
    }
}
