/*
 * Registers the system-notification chat destination in a navigation graph, reading the string
 * chatId argument from the back-stack entry and showing the chat system screen only when it is
 * present. Back presses go through the debounced back helper, which shares the last-back timestamp
 * state with the other destinations. Tapping a message navigates to the message-content route,
 * with a localized fallback title.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.NavHostController
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.system.ChatSystemScreen

fun NavGraphBuilder.JalveVanApp_ChatSystem(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    composable(
        route = NavDestination.ChatSystem.route,
        arguments = listOf(
            navArgument("chatId") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString(
            "chatId"
        )
        // When the chatId argument is absent, nothing is drawn for this destination.
        chatId?.let { id ->
            val systemTitle = stringResource(R.string.system_notification)
            ChatSystemScreen(
                chatId = id,
                onBack = { JalveVanApp_ChatSystemBack(navController, uiBackDebounceMs, context, lastUiBackAtMs) },
                onMessageClick = { messageId, title ->
                    JalveVanApp_ChatSystemNavigate(navController, systemTitle, messageId, title)
                }
            )
        }
    }
}
