package com.jalvevan.navigation

import androidx.navigation.NavController

/**
 * Opens the conversation [chatId] ("PRIVATE_<id>", "GROUP_<id>"), optionally scrolled to
 * [targetLocalMessageId]; an open ChatBox on top is reused rather than stacked.
 */
fun NavController.navigateToChatBox(chatId: String, targetLocalMessageId: Long? = null) {
    navigate(NavDestination.ChatBox.createRoute(chatId, targetLocalMessageId), NavigateToChatBoxOptions)
}

/** The same as [NavController.navigateToChatBox], for callers that pass the controller first. */
@JvmName("navigateToChatBoxWith")
internal fun navigateToChatBox(navController: NavController, chatId: String, targetLocalMessageId: Long? = null) =
    navController.navigateToChatBox(chatId, targetLocalMessageId)
