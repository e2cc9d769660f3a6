/*
 * Renders the group QR code screen from a back-stack entry. It reads the group id and the invite
 * flag from the entry's arguments, and gives the screen a pop-back callback built from the shared
 * navigation state.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.group.presentation.qrcode.GroupQrCodeScreen

class GroupQrCodeRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val groupId = backStackEntry.arguments?.getLong("groupId") ?: return
        // This is false both when the bundle is null and when "isAllowInvite" is missing, since
        // getBoolean returns false for an absent key.
        val isAllowInvite = backStackEntry.arguments?.getBoolean("isAllowInvite") ?: false
        GroupQrCodeScreen(
            groupId = groupId,
            isAllowInvite = isAllowInvite,
            onNavigateBack = GroupQrCodePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
        )
    }
}
