/*
 * Registers the chat box destination on a navigation graph builder. It reads chatId and an
 * optional messageId from the back-stack entry's arguments, and shows ChatBoxScreen only when
 * chatId is present. Each screen callback turns a user action into a route built by NavDestination
 * and pushes it onto the shared navController. Back presses go through the caller-supplied
 * safePopBack, which receives the hosting activity, so the caller decides how the screen is left.
 */
package com.jalvevan.navigation

import android.app.Activity
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.jalvevan.feature.chat.presentation.chatbox.ChatBoxScreen
import java.net.URLEncoder

/**
 * 聊天相关路由注册（单聊/群聊/转发等）
 */
fun NavGraphBuilder.addChatBoxRoute(navController: NavHostController, safePopBack: (Activity?) -> Unit) {
    // messageId defaults to 0L, so a route that omits it still resolves to this destination.
    composable(
        route = NavDestination.ChatBox.route,
        arguments = listOf(
            navArgument("chatId") { type = NavType.StringType },
            navArgument("messageId") { type = NavType.LongType; defaultValue = 0L }
        )
    ) { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString("chatId")
        // Values of zero or below, including the 0L default, become null, meaning there is no
        // message to jump to; for example 0 gives null and 42 gives 42.
        val messageId = backStackEntry.arguments?.getLong("messageId")?.takeIf { it > 0 }
        
        // With a missing chatId nothing is composed, so the destination renders empty.
        if (chatId != null) {
            // Inside the navigation graph the lifecycle owner is the back-stack entry, so the
            // activity is taken from the context (the hosting activity).
            val activity = androidx.compose.ui.platform.LocalContext.current as? Activity
            
            // The private call route is built with isHost = true because this screen places
            // outgoing calls. The video URL is URL-encoded as UTF-8 before it goes into the route,
            // so characters such as / or ? cannot split the path. Image previews go through
            // ImagePreviewOpener, built from the current context and navController.
            ChatBoxScreen(
                chatId = chatId,
                targetMessageId = messageId,
                onBackClick = { safePopBack(activity) },
                onNavigateToChatInfo = { targetId, isGroup ->
                    val route = if (isGroup) {
                        // The isGroup flag reported by the screen picks the destination; the same
                        // targetId opens group info here.
                        NavDestination.GroupInfo.createRoute(targetId)
                    } else {
                        // Any target that is not a group opens friend info.
                        NavDestination.FriendInfo.createRoute(targetId)
                    }
                    navController.navigate(route)
                },
                onNavigateToPrivateCall = { targetUserId, callMode ->
                    // 拨出场景
                    navController.navigate(NavDestination.PrivateCall.createRoute(targetUserId, callMode, isHost = true))
                },
                onNavigateToGroupCall = { groupId, callMode, memberIds, groupName, userInfosJson ->
                    navController.navigate(
                        NavDestination.GroupCall.createRoute(
                            groupId,
                            callMode,
                            true,
                            memberIds,
                            groupName,
                            userInfosJson
                        )
                    )
                },
                onUserClick = { userId ->
                    // 跳转到用户信息
                    navController.navigate(NavDestination.FriendInfo.createRoute(userId))
                },
                onNavigateToGroupInfo = { groupId, joinToken, joinTokenType, joinTokenExpiredIn ->
                    // 跳转到群信息
                    navController.navigate(NavDestination.GroupInfo.createRoute(groupId, joinToken, joinTokenType, joinTokenExpiredIn))
                },
                onNavigateToContactSelector = { mode, excludeId ->
                    navController.navigate(NavDestination.ContactSelector.createRoute(mode, excludeId))
                },
                onNavigateToMergeForwardDetail = { chatId, serverMsgId ->
                    // 跳转到合并转发详情页面
                    navController.navigate(NavDestination.ChatMergeForwardDetail.createRoute(chatId, serverMsgId))
                },
                onPreviewImage = ImagePreviewOpener(LocalContext.current, navController),
                onPlayVideo = { url -> navController.navigate(NavDestination.VideoPlayer.createRoute(URLEncoder.encode(url, "UTF-8"))) },
                activity = activity
            )
        }
    }
}
