/*
 * Watches the visible rows and the message list, and clears the select-up or select-down target id
 * once the visible edge moves past that target's position; -1 marks "no target". It keeps running
 * until the calling coroutine is cancelled.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/**
 * 滚动目标 Effect - 在滚动过程中更新范围选择目标
 * 当左侧向上/右侧向下选择时，清除超出当前选择范围的落点
 */
internal suspend fun ChatBoxScrollTargetEffect(
    listState: LazyListState,
    uiState: State<ChatBoxUiState>,
    selectUpToHereTargetId: MutableState<Long>,
    selectDownToHereTargetId: MutableState<Long>
) {
    snapshotFlow {
        val firstIdx = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
        val lastIdx = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        val st = uiState.value
        // Shifts a row index back by the message count plus one. For example, with 10 messages,
        // row 3 gives 3 - 10 - 1 = -8.
        val firstMsgIdx = firstIdx - st.messages.size - 1
        val lastMsgIdx = lastIdx - st.messages.size - 1
        Triple(firstMsgIdx, lastMsgIdx, st.messages.map { it.id })
    }.collect { (firstMsgIdx, lastMsgIdx, messageIds) ->
        // 左侧向上选择时，清除超出当前选择范围的落点
        if (selectUpToHereTargetId.value != -1L && firstMsgIdx < 0) {
            // indexOf returns -1 for an id that is no longer in the list, so any firstMsgIdx below
            // -1 then clears the target.
            if (firstMsgIdx < messageIds.indexOf(selectUpToHereTargetId.value)) {
                selectUpToHereTargetId.value = -1
            }
        }
        // 右侧向下选择时，清除超出当前选择范围的落点
        if (selectDownToHereTargetId.value != -1L && lastMsgIdx >= 0) {
            if (lastMsgIdx > messageIds.indexOf(selectDownToHereTargetId.value)) {
                selectDownToHereTargetId.value = -1
            }
        }
    }
}
