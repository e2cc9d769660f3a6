/*
 * Renders the friend-remark destination for the friend whose id comes from the entry's arguments,
 * with back routed through safePopBack and the shared debounce state.
 */
package com.jalvevan.navigation

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.friend.presentation.remark.FriendRemarkScreen

internal class FriendRemarkRouteContent(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val bundle: Bundle? = backStackEntry.arguments
        // When the entry has no argument bundle, nothing is composed and the destination stays
        // blank instead of using a default id. A missing "friendId" key inside a present bundle
        // still reads as 0L.
        if (bundle != null) {
            FriendRemarkScreen(
                friendId = bundle.getLong("friendId"),
                onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) }
            )
        }
    }
}
