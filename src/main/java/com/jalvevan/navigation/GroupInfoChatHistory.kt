/*
 * Navigates to the chat history destination, with a route built by ChatHistory.createRoute from
 * the chat id the caller supplies.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoChatHistory(
    private val navController: NavController,
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        navController.navigate(
            NavDestination.ChatHistory.createRoute(chatId),
        )
    }
}
