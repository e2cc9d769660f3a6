/*
 * Turns a tapped group id into the chat id GROUP_<id> and opens that chat box. For example, 42
 * gives GROUP_42.
 */
package com.jalvevan.navigation

import androidx.navigation.NavHostController

/**
 * 群点击监听器。
 * 将群 ID 转为群聊会话 ID 后跳转。
 */
class OpenGroupChatListener(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(groupId: Long) {
        navController.navigateToChatBox(chatId = "GROUP_$groupId")
    }
}
