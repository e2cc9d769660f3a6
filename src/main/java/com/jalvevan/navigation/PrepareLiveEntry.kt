/*
 * Navigation destination for PrepareLiveScreen that pops back through safePopBack and, once a live
 * has started, navigates to that room's LiveRoom route.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.live.presentation.PrepareLiveScreen

@Suppress("UNUSED_PARAMETER")
internal class PrepareLiveEntry(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PrepareLiveScreen(
            onNavigateBack = {
                safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
            },
            onLiveStarted = { joinInfo ->
                navController.navigate(NavDestination.LiveRoom.createRoute(joinInfo.room.id, isHost = true))
            },
        )
    }
}
