/*
 * Callback that pushes the chat history file destination for the given chat id.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenChatHistoryFile(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(cId: String) {
        navController.navigate(NavDestination.ChatHistoryFile.createRoute(cId))
    }
}
