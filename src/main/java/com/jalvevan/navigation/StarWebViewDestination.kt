/*
 * Reads a title and a URL from the back stack entry's arguments and shows them in
 * StarWebViewScreen, with back going through safePopBack.
 */
package com.jalvevan.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

@Composable
internal fun AnimatedContentScope.StarWebViewDestination(
    backStackEntry: NavBackStackEntry,
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
) {
    // A missing argument bundle or key becomes an empty string before decoding, so the screen
    // always gets non-null text; Uri.decode turns percent escapes back into characters, e.g.
    // "a%20b" becomes "a b".
    val title = Uri.decode(backStackEntry.arguments?.getString("title") ?: "")
    val url = Uri.decode(backStackEntry.arguments?.getString("url") ?: "")
    StarWebViewScreen(
        title = title,
        url = url,
        onNavigateBack = {
            safePopBack(
                uiBackDebounceMs = uiBackDebounceMs,
                context = context,
                navController = navController,
                lastUiBackAtMs = lastUiBackAtMs,
                null
            )
        }
    )
}
