/*
 * Maps each emitted friend list to avatars keyed by friend id and stores the result in the view
 * model's UI state.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Friend
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 群好友列表 → 头像 Map：仅当头像非空时入 Map。
 * 结果写入 [ChatBoxUiState]。
 */
internal class GroupAvatarCollector(private val model: ChatBoxViewModel) : FlowCollector<List<Friend>> {
    override suspend fun emit(value: List<Friend>) {
        // A null result from nonBlankAvatar drops that friend, and if two friends share an id,
        // toMap keeps the later one.
        val map = value.mapNotNull { f ->
            val avatar = model.nonBlankAvatar(f.headImage) ?: return@mapNotNull null
            f.id to avatar
        }.toMap()
        // Each emission replaces the whole map, so an empty list clears it.
        model._uiState.update { it.copy(friendHeadImageByUserId = map) }
    }
}
