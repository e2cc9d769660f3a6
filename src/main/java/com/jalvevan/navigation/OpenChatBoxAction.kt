/*
 * Opens the chat box for the given chat id and passes along the target local message id, through
 * the navigateToChatBox helper.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 打开普通聊天箱的动作。
 */
class OpenChatBoxAction(
    private val navController: NavHostController
) : (String, Long) -> Unit {
    override fun invoke(chatId: String, targetLocalMessageId: Long) {
        navController.navigateToChatBox(
            chatId = chatId,
            targetLocalMessageId = targetLocalMessageId
        )
    }
}
