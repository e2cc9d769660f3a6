/*
 * Composes the group member list for a back stack entry. Its back callback is built from the
 * debounce value, the context, the controller and the shared timestamp state, and its user info
 * callback from the controller alone.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.group.presentation.memberlist.GroupMemberListScreen

internal class GroupMemberListContent(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Nothing is composed when the entry has no arguments. A missing groupId key reads as 0
        // through Bundle.getLong.
        backStackEntry.arguments?.let { args ->
            GroupMemberListScreen(
                groupId = args.getLong("groupId"),
                onNavigateBack = GroupMemberListSafePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
                onNavigateToUserInfo = GroupMemberListFriend(navController),
            )
        }
    }
}
