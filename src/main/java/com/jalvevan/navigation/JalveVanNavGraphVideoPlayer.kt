/*
 * Registers the video player destination, which takes a url string argument, URL-decodes it and
 * shows the video player screen. Back presses use the debounced back helper with the timestamp
 * state shared by the other destinations.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.NavHostController
import com.jalvevan.core.ui.component.VideoPlayerScreen

fun NavGraphBuilder.JalveVanApp_VideoPlayer(
    navController: NavHostController,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    composable(
        route = NavDestination.VideoPlayer.route,
        arguments = listOf(
            navArgument("url") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val url = backStackEntry.arguments?.getString("url")
        // When the url argument is missing, nothing is rendered.
        url?.let { encodedUrl ->
            val decodedUrl = try {
                // Form-style decoding also turns '+' into a space, so "v%3D1+x" becomes "v=1 x".
                java.net.URLDecoder.decode(encodedUrl, "UTF-8")
            } catch (e: Exception) {
                // A malformed escape, such as "%G1", throws, and the raw argument is then used as
                // the video address.
                encodedUrl
            }
            VideoPlayerScreen(
                videoUrl = decodedUrl,
                onBack = { JalveVanApp_VideoPlayerBack(navController, uiBackDebounceMs, context, lastUiBackAtMs) }
            )
        }
    }
}
