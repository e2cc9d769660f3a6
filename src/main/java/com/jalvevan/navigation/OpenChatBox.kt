/*
 * Chat-box opener that forwards a chat id and clicked message id to navigateToChatBox.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenChatBox(
    private val navController: NavHostController
) : (String, Long) -> Unit {
    override fun invoke(chatId: String, clickMessageId: Long) {
        navigateToChatBox(navController, chatId, clickMessageId)
    }
}
