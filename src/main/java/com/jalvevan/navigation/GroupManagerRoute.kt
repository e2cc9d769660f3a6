/*
 * Renders the group manager screen for a back-stack entry, keyed by the group id in its arguments.
 * It hands the screen three callbacks: a pop-back built from the shared debounce state, a
 * navigation action built on the same controller, and GroupManagerNoOp for the member selector.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.group.presentation.manager.GroupManagerScreen

class GroupManagerRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Returns before drawing only when the arguments bundle is null. A missing "groupId" key
        // makes getLong return 0, and the screen still renders with that id.
        val groupId = backStackEntry.arguments?.getLong("groupId") ?: return
        GroupManagerScreen(
            groupId = groupId,
            onNavigateBack = GroupManagerPopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
            onNavigateToUserInfo = GroupManagerNavigate(navController),
            onNavigateToMemberSelector = GroupManagerNoOp,
        )
    }
}
