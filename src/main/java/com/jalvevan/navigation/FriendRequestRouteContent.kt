/*
 * Renders the friend-request destination and routes its single back callback to safePopBack with
 * the debounce interval, context, controller and shared last-back timestamp. The scope and
 * back-stack entry passed in by the host are ignored because this screen takes no arguments.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.friend.presentation.friendrequest.FriendRequestScreen

internal class FriendRequestRouteContent(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FriendRequestScreen(
            onBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
        )
    }
}
