/*
 * Composes the group info screen for one back stack entry and connects each of the screen's
 * navigation callbacks to a small handler object. The entry's groupId is read from its arguments.
 * The back handler receives the debounce value, the context and the shared lastUiBackAtMs state.
 * Every other handler receives only the NavController, so all navigation goes through the one
 * controller held here.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.group.presentation.groupinfo.GroupInfoScreen

/**
 * lastUiBackAtMs is a MutableState supplied by the caller. It is passed to the back handler as-is,
 * so the recorded back time is shared with whatever else holds that state.
 */
internal class GroupInfoContent(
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
        // When the entry has no arguments bundle, nothing is composed. Bundle.getLong returns 0
        // when groupId is missing, so a bundle without that key shows the screen for group 0.
        // Fresh handler objects are created each time this body recomposes.
        backStackEntry.arguments?.let { args ->
            GroupInfoScreen(
                groupId = args.getLong("groupId"),
                onNavigateBack = GroupInfoSafePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
                onNavigateToUserInfo = GroupInfoFriend(navController),
                onNavigateToEditGroup = GroupInfoEdit(navController),
                onNavigateToGroupMembers = GroupInfoMembers(navController),
                onNavigateToGroupQrcode = GroupInfoQrcode(navController),
                onNavigateToGroupSetting = GroupInfoSetting(navController),
                onNavigateToGroupManager = GroupInfoManager(navController),
                onNavigateToChatBox = GroupInfoChat(navController),
                onNavigateToMain = GroupInfoPopToMain(navController),
                onNavigateToInvite = GroupInfoInvite(navController),
                onNavigateToChatHistory = GroupInfoChatHistory(navController),
                onNavigateToShareGroup = GroupInfoContactSelector(navController),
                onNavigateToComplaint = GroupInfoComplaint(navController),
            )
        }
    }
}
