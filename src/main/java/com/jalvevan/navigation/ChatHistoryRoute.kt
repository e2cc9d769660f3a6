/*
 * Composable route entry for the chat history screen: it reads chatId from the back stack entry
 * and wires four callbacks, one for back and three that push the file list, image list or chat box
 * destinations.
 */
package com.jalvevan.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.chat.presentation.history.ChatHistoryScreen

internal class ChatHistoryRoute(
    private val uiBackDebounceMs: Long,
    private val context: android.content.Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing or non-string chatId makes getString return null, so nothing is composed.
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return
        ChatHistoryScreen(
            chatId = chatId,
            onNavigateBack = ChatHistoryBackAction(uiBackDebounceMs, context, navController, lastUiBackAtMs),
            onNavigateToFile = OpenChatHistoryFile(navController),
            onNavigateToImage = OpenChatHistoryImage(navController),
            onNavigateToMessage = OpenChatBox(navController)
        )
    }
}
