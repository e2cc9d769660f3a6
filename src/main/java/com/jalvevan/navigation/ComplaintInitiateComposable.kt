/*
 * Renders the complaint-initiation screen for a back stack entry, reading type, targetId and
 * targetName from the entry's arguments. Back presses go through safePopBack with the shared
 * debounce timestamp, and the history action pushes the complaint history route.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.profile.presentation.complaint.ComplaintInitiateScreen

class ComplaintInitiateComposable(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // These fallbacks (type 1, targetId 0, empty name) apply only when the entry has no
        // arguments bundle at all; a bundle that lacks a key yields Bundle's own default instead.
        val type = backStackEntry.arguments?.getInt("type") ?: 1
        val targetId = backStackEntry.arguments?.getLong("targetId") ?: 0L
        val targetName = backStackEntry.arguments?.getString("targetName") ?: ""

        ComplaintInitiateScreen(
            targetType = type,
            targetId = targetId,
            targetName = targetName,
            onNavigateBack = {
                safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
            },
            onNavigateToHistory = {
                navController.navigate(NavDestination.ComplaintHistory.route)
            }
        )
    }
}
