/*
 * Callback that pushes the chat history image destination for the given chat id.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenChatHistoryImage(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(cId: String) {
        navController.navigate(NavDestination.ChatHistoryImage.createRoute(cId))
    }
}
