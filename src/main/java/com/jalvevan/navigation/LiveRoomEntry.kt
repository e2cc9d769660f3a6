/*
 * Navigation destination that reads roomId and isHost from the back stack arguments and shows
 * LiveRoomScreen, with back handled by safePopBack and the shared debounce state.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.live.presentation.LiveRoomScreen

@Suppress("UNUSED_PARAMETER")
internal class LiveRoomEntry(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If the entry has no arguments bundle, nothing is composed and the destination stays
        // blank.
        backStackEntry.arguments?.let { args ->
            val roomId = args.getLong("roomId")
            // isHost falls back to false when the key is missing.
            val isHost = backStackEntry.arguments?.getBoolean("isHost") ?: false
            LiveRoomScreen(
                roomId = roomId,
                isHost = isHost,
                onBack = {
                    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
                },
            )
        }
    }
}
