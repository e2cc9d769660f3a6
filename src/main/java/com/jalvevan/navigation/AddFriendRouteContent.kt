/*
 * Renders the add-friend destination for the navigation host, ignoring the animation scope and
 * back-stack entry it receives. Back goes through safePopBack with the debounce interval and
 * shared timestamp state. The other two callbacks push the friend-info or friend-apply route built
 * from the id they are given.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.friend.presentation.addfriend.AddFriendScreen

internal class AddFriendRouteContent(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        AddFriendScreen(
            onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
            onNavigateToUserInfo = { friendId ->
                navController.navigate(NavDestination.FriendInfo.createRoute(friendId))
            },
            onNavigateToApply = { userId ->
                navController.navigate(NavDestination.FriendApply.createRoute(userId))
            },
        )
    }
}
