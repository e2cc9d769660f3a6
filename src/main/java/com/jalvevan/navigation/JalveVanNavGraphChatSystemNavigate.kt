/*
 * Navigates from a system chat message to its content route, replacing an empty message title with
 * the supplied default before building the route.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

fun JalveVanApp_ChatSystemNavigate(
    navController: NavHostController,
    defaultSystemTitle: String,
    messageId: Long,
    title: String
) {
    navController.navigate(
        NavDestination.ChatSystemContent.createRoute(
            messageId = messageId,
            title = title.ifEmpty { defaultSystemTitle }
        )
    )
}
