package com.jalvevan.navigation

import b5.j_2

fun JalveVanApp_ChatSystemNavigate(
    navController: j_2,
    defaultSystemTitle: String,
    messageId: Long,
    title: String
) {
    // An empty title is replaced by defaultSystemTitle before the route is built.
    navController.navigate(
        NavDestination.ChatSystemContent.createRoute(
            messageId = messageId,
            title = title.ifEmpty { defaultSystemTitle }
        )
    )
}
