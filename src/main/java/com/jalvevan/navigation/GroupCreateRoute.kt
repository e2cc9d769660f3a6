/*
 * Hosts the group-creation screen as a navigation destination and connects its callbacks to the
 * shared NavController. Back requests go through safePopBack with the debounce interval and
 * last-back timestamp that each route here receives. A successful creation replaces the creation
 * screen with the new group's info page.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.group.presentation.create.GroupCreateScreen

class GroupCreateRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        GroupCreateScreen(
            onNavigateBack = {
                safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
            },
            onGroupCreated = { groupId ->
                navController.navigate(NavDestination.GroupInfo.createRoute(groupId)) {
                    // Removing GroupCreate itself means back from the info page does not return to
                    // the finished form.
                    popUpTo(NavDestination.GroupCreate.route) { inclusive = true }
                }
            },
        )
    }
}
