/*
 * Navigation destination that shows LiveCenterScreen and turns its three callbacks into
 * navigation. Back goes through safePopBack with the shared debounce state, opening a room pushes
 * the LiveRoom route built from the room id and the host flag, and preparing a live pushes the
 * PrepareLive route.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.live.presentation.LiveCenterScreen

@Suppress("UNUSED_PARAMETER")
internal class LiveCenterEntry(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LiveCenterScreen(
            onBack = {
                safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
            },
            onOpenRoom = { joinInfo, isHost ->
                navController.navigate(NavDestination.LiveRoom.createRoute(joinInfo.room.id, isHost))
            },
            onPrepareLive = {
                navController.navigate(NavDestination.PrepareLive.route)
            },
        )
    }
}
