/*
 * Renders the private call screen for a back-stack entry. It takes the peer id from the entry's
 * arguments and builds the ICE server list from the system configuration. It also gives the screen
 * a pop-back callback that uses the shared debounce state.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.core.config.SystemConfigManager
import com.jalvevan.feature.rtc.data.model.IceServer
import com.jalvevan.feature.rtc.presentation.privatecall.PrivateCallScreen

class PrivateCallRoute(
    private val systemConfigManager: SystemConfigManager,
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // This is 0 when the bundle is null, and also when the key is missing, because getLong
        // returns 0 then.
        val targetId = backStackEntry.arguments?.getLong("targetId") ?: 0L
        // Configs without URLs are skipped.
        val iceServers = systemConfigManager.getIceServers().mapNotNull { config ->
            config.urls?.let {
                // For example, three configs where one has null urls give two IceServer entries,
                // each passing username and credential through unchanged.
                IceServer(urls = it, username = config.username, credential = config.credential)
            }
        }

        PrivateCallScreen(
            userId = targetId,
            iceServers = iceServers,
            onNavigateBack = PrivateCallPopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
    }
}
