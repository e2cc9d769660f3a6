/*
 * Pushes the personal QR code route onto the back stack each time it is invoked.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开我的二维码页的动作。
 */
class OpenProfileQrcodeAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavDestination.ProfileQrcode.route)
    }
}
