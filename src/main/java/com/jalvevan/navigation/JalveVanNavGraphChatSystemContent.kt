/*
 * Registers the system-message content destination, whose route carries a long messageId and a
 * string title. The arguments are read with defaults: 0 for a missing id and an empty string for a
 * missing title. The title is then URI-decoded, or replaced by the localized system notification
 * label when empty. The result goes to the content screen with a debounced back handler.
 */
package com.jalvevan.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.NavHostController
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.system.ChatSystemContentScreen

fun NavGraphBuilder.JalveVanApp_ChatSystemContent(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    composable(
        route = NavDestination.ChatSystemContent.route,
        arguments = listOf(
            navArgument("messageId") { type = NavType.LongType },
            navArgument("title") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val messageId = backStackEntry.arguments?.getLong(
            "messageId"
        ) ?: 0L
        // This is the fallback title for an empty route title, resolved during composition because
        // stringResource is composable.
        val systemTitle = stringResource(R.string.system_notification)
        // A missing title becomes an empty string, which the check below treats the same as an
        // explicitly empty title.
        val title = backStackEntry.arguments?.getString(
            "title"
        ) ?: ""
        ChatSystemContentScreen(
            messageId = messageId,
            title = if (title.isNotEmpty()) {
                // Uri.decode undoes createRoute's Uri.encode, e.g. "%20" back into a space.
                Uri.decode(title)
            } else systemTitle,
            onBack = { JalveVanApp_ChatSystemContentBack(navController, uiBackDebounceMs, context, lastUiBackAtMs) }
        )
    }
}
