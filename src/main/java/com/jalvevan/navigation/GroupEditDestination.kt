/*
 * Renders the group edit screen for one back-stack entry. It reads groupId and isManager from the
 * entry's arguments and wires two exits. Back goes through jalveVanNavGraphSafePopBack with the
 * shared debounce state. Finishing the edit opens group info in place of the edit screen.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalvevan.feature.group.presentation.edit.GroupEditScreen

internal class GroupEditDestination(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Bundle.getLong yields 0 for a missing key, so 0 is read as no group: a groupId of 0
        // becomes null, while 42 stays 42.
        val id = backStackEntry.arguments?.getLong("groupId")?.takeIf { it != 0L }
        GroupEditScreen(
            groupId = id,
            isManager = backStackEntry.arguments
                ?.getBoolean("isManager") ?: false,
            onNavigateBack = {
                jalveVanNavGraphSafePopBack(
                    debounceMs = uiBackDebounceMs,
                    context = context,
                    navController = navController,
                    lastUiBackAtMs = lastUiBackAtMs,
                    onPopped = null,
                )
            },
            onNavigateToGroupInfo = { groupId ->
                navController.navigate(NavDestination.GroupInfo.createRoute(groupId)) {
                    // Inclusive popUpTo removes the edit entry before group info is pushed, so
                    // pressing back from group info skips the edit screen.
                    this.popUpTo(NavDestination.GroupEdit.route) { inclusive = true }
                }
            },
        )
    }
}
