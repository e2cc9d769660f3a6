/*
 * Renders the group settings screen for a back-stack entry. It takes groupId from the entry's
 * arguments. Back requests go through jalveVanNavGraphSafePopBack, which shares the debounce
 * window and last-back timestamp with the other destinations.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalvevan.feature.group.presentation.setting.GroupSettingScreen

internal class GroupSettingDestination(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // When the entry has no arguments bundle, the composable returns early and draws nothing.
        val arguments = backStackEntry.arguments ?: return
        // A missing groupId key reads as 0, and that 0 reaches GroupSettingScreen as is.
        val groupId = arguments.getLong("groupId")
        GroupSettingScreen(
            groupId = groupId,
            onNavigateBack = {
                jalveVanNavGraphSafePopBack(
                    debounceMs = uiBackDebounceMs,
                    context = context,
                    navController = navController,
                    lastUiBackAtMs = lastUiBackAtMs,
                    onPopped = null,
                )
            },
        )
    }
}
