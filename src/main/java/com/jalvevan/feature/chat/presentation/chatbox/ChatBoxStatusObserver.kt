/*
 * Launches long-running collectors in the given scope. They react to connection changes, group pin
 * events and loading changes by calling the injected loadReaded and loadGroupTopMessageById
 * callbacks or by editing uiState. Each observe method starts a new coroutine per call, so calling
 * one twice gives two collectors acting on the same events. Every handler reads uiState.value when
 * the event arrives rather than caching chat info.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.websocket.ConnectionState
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 会话页状态观察中心：连接状态、群置顶事件、加载完成后已读同步
 */
internal class ChatBoxStatusObserver(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<ChatBoxUiState>,
    private val webSocketManager: WebSocketManager,
    private val globalStateManager: GlobalStateManager,
    private val loadReaded: (Long) -> Unit,
    private val loadGroupTopMessageById: (Long, Long) -> Unit,
) {

    fun observeConnectionState() {
        scope.launch {
            // Starts null, so the first emitted state only seeds previousState; a Connected first
            // value triggers no refresh.
            var previousState: ConnectionState? = null
            webSocketManager.connectionState.collect { connState ->
                val last = previousState
                previousState = connState
                // 从断开或连接中恢复为已连接时刷新单聊已读状态
                if (last != null &&
                    (last is ConnectionState.Disconnected || last is ConnectionState.Connecting) &&
                    connState is ConnectionState.Connected
                ) {
                    // Reads the snapshot at reconnect time; group chats and a null chatInfo or
                    // targetId skip the refresh.
                    val state = uiState.value
                    if (!state.isGroup) {
                        state.chatInfo?.targetId?.let { loadReaded.invoke(it) }
                    }
                }
            }
        }
    }

    fun observeGroupTopMessage() {
        scope.launch {
            globalStateManager.groupTopMessageEvent.collect { (groupId, topMessageId) ->
                val state = uiState.value
                // Events for other groups, or events arriving while a single chat is open, are
                // ignored.
                if (!state.isGroup || state.chatInfo?.targetId != groupId) return@collect
                // A non-null id fetches that pinned message; null means the pin was removed, so
                // groupTopMessage is cleared locally.
                if (topMessageId != null) {
                    loadGroupTopMessageById.invoke(groupId, topMessageId)
                } else {
                    uiState.update { it.copy(groupTopMessage = null) }
                }
            }
        }
    }

    /**
     * 加载完成后刷新会话已读状态（单聊）。
     * 每次从「加载中」变为「已完成」时触发。
     */
    fun observeLoadingState() {
        scope.launch {
            // Starts true, and StateFlow collect emits the current value first, so a state already
            // done loading triggers one refresh at start.
            var wasLoading = true
            uiState.collect { state ->
                val isDone = !state.isLoading
                if (wasLoading && isDone && !state.isGroup) {
                    state.chatInfo?.targetId?.let { loadReaded.invoke(it) }
                }
                // Updated on every emission, so later updates that leave isLoading false (such as
                // typing into inputText) do not call loadReaded again.
                wasLoading = state.isLoading
            }
        }
    }
}
