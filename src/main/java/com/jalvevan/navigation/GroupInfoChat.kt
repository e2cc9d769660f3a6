/*
 * Opens a chat from the group info screen by handing the chat id and controller to
 * navigateToChatBox.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoChat(
    private val navController: NavController,
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        navigateToChatBox(navController, chatId)
    }
}
