/*
 * Composable route entry for the chat history file screen: it reads chatId from the back stack
 * entry, then shows the screen with a back callback and a callback that opens the chat box at a
 * clicked message.
 */
package com.jalvevan.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.chat.presentation.history.ChatHistoryFileScreen

internal class ChatHistoryFileRoute(
    private val uiBackDebounceMs: Long,
    private val context: android.content.Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without a chatId argument, nothing is composed for this entry.
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return
        ChatHistoryFileScreen(
            chatId = chatId,
            onBack = ChatHistoryFileBackAction(uiBackDebounceMs, context, navController, lastUiBackAtMs),
            openChatBox = OpenChatHistoryFileBox(navController)
        )
    }
}
