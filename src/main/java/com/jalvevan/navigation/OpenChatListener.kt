/*
 * Routes a tapped conversation by its id prefix. Ids starting with SYSTEM_ go to the system
 * message route, and every other id goes to the chat box.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 会话点击监听器，统一处理聊天入口分发。
 */
class OpenChatListener(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        // 系统会话跳转到独立的系统消息页面，其余会话进入普通 ChatBox。
        if (chatId.startsWith("SYSTEM_")) {
            navController.navigate(NavDestination.ChatSystem.createRoute(chatId))
        } else {
            navController.navigateToChatBox(chatId = chatId)
        }
    }
}
