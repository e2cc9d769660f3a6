package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.group.presentation.groupinfo.GroupInfoScreen

/**
 * Renders the group info destination and binds each screen callback to its navigation target.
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
        // If the entry has no arguments bundle, nothing is rendered.
        backStackEntry.arguments?.let { args ->
            GroupInfoScreen(
                groupId = args.getLong("groupId"),
                onBackClick = GroupInfoSafePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
                onMemberClick = GroupInfoFriend(navController),
                onEditGroupClick = GroupInfoEdit(navController),
                onMembersClick = GroupInfoMembers(navController),
                onQrcodeClick = GroupInfoQrcode(navController),
                onSettingClick = GroupInfoSetting(navController),
                onGroupManageClick = GroupInfoManager(navController),
                onChatClick = GroupInfoChat(navController),
                onPopToMainClick = GroupInfoPopToMain(navController),
                onInviteClick = GroupInfoInvite(navController),
                onChatHistoryClick = GroupInfoChatHistory(navController),
                onShareGroupClick = GroupInfoContactSelector(navController),
                onComplaintClick = GroupInfoComplaint(navController),
            )
        }
    }
}
