/*
 * Launches the group message load in the view model's scope, so the call returns at once and the
 * load is cancelled when that scope ends.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** 按群 id + 消息 id 异步加载单条群消息 */
internal class StatusTopMessageLoader(private val model: ChatBoxViewModel) : (Long, Long) -> Unit {
    override fun invoke(groupId: Long, messageId: Long) {
        model.viewModelScope.launch { model.loadGroupTopMessageById(groupId, messageId) }
    }
}
