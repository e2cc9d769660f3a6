/*
 * Hosts the user info screen, reading a user id and an optional request id from the back stack
 * entry's arguments. Each screen action maps to one navigation call. Back goes through the
 * debounced safePopBack. Chat, call, apply, remark, history, complaint and share each push a new
 * destination on top of this one without popping it.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvevan.feature.friend.presentation.userinfo.UserInfoScreen

/**
 * Its invoke takes the same scope and back stack entry that a Compose navigation destination
 * lambda receives.
 */
class UserInfoRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>,
) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
                // Nothing is shown when the entry carries no arguments
                val arguments = backStackEntry.arguments ?: return
                // Bundle.getLong returns 0 when the key is absent, so userId is never null.
                val userId = arguments.getLong("userId")
                // A value of -1 marks no pending request and becomes null, while 42 stays 42. An
                // absent key reads as 0 and passes through unchanged.
                val requestId = backStackEntry.arguments?.getLong("requestId")
                    ?.takeIf { it != -1L }
        UserInfoScreen(
            userId = userId,
            requestId = requestId,
            onNavigateBack = { safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null) },
            onNavigateToChat = { boxId -> navController.navigateToChatBox(boxId) },
            onNavigateToCall = { uid, mode ->
                navController.navigate(
                    NavDestination.PrivateCall.createRoute(uid, mode, true),
                )
            },
            onNavigateToApply = { uid ->
                navController.navigate(NavDestination.FriendApply.createRoute(uid))
            },
            onNavigateToRemark = { uid ->
                navController.navigate(NavDestination.FriendRemark.createRoute(uid))
            },
            onNavigateToChatHistory = { boxId ->
                navController.navigate(NavDestination.ChatHistory.createRoute(boxId))
            },
            onNavigateToComplaint = { reportType, uid, content ->
                navController.navigate(NavDestination.ComplaintInitiate.createRoute(reportType, uid, content))
            },
            onNavigateToShareUser = { uid ->
                navController.navigate(
                    NavDestination.ContactSelector.createRoute("share_user", uid),
                )
            },
        )
    }
}
