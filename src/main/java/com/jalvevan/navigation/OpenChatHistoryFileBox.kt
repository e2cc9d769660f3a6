/*
 * Chat-box opener used by the history file screen; it forwards to navigateToChatBox in the same
 * way as OpenChatBox.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenChatHistoryFileBox(
    private val navController: NavHostController
) : (String, Long) -> Unit {
    override fun invoke(cId: String, clickMessageId: Long) {
        navigateToChatBox(navController, cId, clickMessageId)
    }
}
