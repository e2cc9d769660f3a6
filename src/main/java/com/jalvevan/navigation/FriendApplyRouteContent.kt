/*
 * Renders the friend-apply destination, reading the target user id from the entry's arguments.
 * Leaving the screen and a successful application both return through the same safePopBack call,
 * so success never pushes a new route.
 */
package com.jalvevan.navigation

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.friend.presentation.apply.FriendApplyScreen

internal class FriendApplyRouteContent(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val bundle: Bundle? = backStackEntry.arguments
        // With no argument bundle the id falls back to 0L. Bundle.getLong also yields 0L when the
        // "userId" key is absent, so both cases reach the screen as 0.
        FriendApplyScreen(userId = if (bundle != null) {
            bundle.getLong("userId")
        } else {
            0L
        }, onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) }, onApplySuccess = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) })
    }
}
