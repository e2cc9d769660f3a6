/*
 * Handles the chat box's menu actions: @-mentions, quoting, the message and quote menus,
 * multi-select, forwarding and favorites. Each action changes the shared `uiState` flow, and most
 * state changes are handed to `ChatMenuCoordinator`. Repository work runs on the given coroutine
 * scope. Messages to forward are kept in two places at once: `showForwardSelector` stores them in
 * both `GlobalStateManager` and the UI state, `forwardMessages` can restore them from global
 * state, and `hideForwardSelector` clears both.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.feature.chat.presentation.chatbox.components.QuoteInfo
import com.jalvevan.feature.chat.presentation.chatbox.coordinator.ChatMenuCoordinator
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils
import com.jalvevan.feature.profile.data.FavoriteRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatBoxMenuActions(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<ChatBoxUiState>,
    private val context: Context,
    private val tokenManager: TokenManager,
    private val chatRepository: ChatRepository,
    private val globalStateManager: GlobalStateManager,
    private val favoriteRepository: FavoriteRepository
) {

    /**
     * The last id given to a forwarded copy; it is read and written only inside `nextForwardId`
     * while holding the lock on this instance.
     */
    private var lastForwardId = 0L

    /**
     * Returns the clock time unless that is not above the last id issued, so ids strictly increase
     * even within one millisecond: calls with now 1000, 1000, 999 give 1000, 1001, 1002.
     */
    private fun nextForwardId(now: Long): Long = synchronized(this) {
        maxOf(now, lastForwardId + 1).also { lastForwardId = it }
    }

    fun addAtUser(userId: Long, userName: String) {
        // An id already in the list is not added again; the selector closes either way.
        uiState.update {
            it.copy(
                atUserIds = if (userId in it.atUserIds) it.atUserIds else it.atUserIds + userId,
                showAtSelector = false
            )
        }
    }

    fun clearQuote() {
        uiState.update { it.copy(quoteMessage = null) }
    }

    fun clearSelectedMessage() {
        uiState.update { ChatMenuCoordinator.clearSelectedMessage(it) }
    }

    fun copyMessageContent(): String {
        // A null result from the coordinator becomes an empty string.
        return ChatMenuCoordinator.copyMessageContent(uiState.value.selectedMessage).orEmpty()
    }

    fun deleteMessage(messageId: Long) {
        // Searches only the messages currently in the UI state; if none has this id, only a
        // warning is logged.
        uiState.value.messages.find { it.id == messageId }?.let { onDeleteMessage(it) }
            ?: Log.w("ChatBoxViewModel", "[删除消息] 未找到消息: messageId=$messageId")
    }

    fun enterMultiSelectMode(initialMessageId: Long?) {
        uiState.update { ChatMenuCoordinator.enterMultiSelectMode(it, initialMessageId) }
    }

    fun exitMultiSelectMode() {
        uiState.update { ChatMenuCoordinator.exitMultiSelectMode(it) }
    }

    fun forwardMessages(targetUserIds: Set<Long>?, confirmed: Boolean) {
        scope.launch {
            // Restore the messages to forward from global state when the UI state has none
            if (uiState.value.forwardMessages.isEmpty()) {
                // If global state holds no messages either, or only an empty list, the selector is
                // closed and nothing is sent.
                val restored = globalStateManager.forwardMessages?.filterIsInstance<Message>()?.takeIf { it.isNotEmpty() }
                    ?: run { hideForwardSelector(); return@launch }
                uiState.update { it.copy(forwardMessages = restored) }
            }
            val messages = uiState.value.forwardMessages

            // Explicit targets win; otherwise the recipients picked in global state are used, and
            // no recipients closes the selector.
            val userIds = targetUserIds ?: globalStateManager.forwardSelectedUserIds ?: emptySet()
            if (userIds.isEmpty()) { hideForwardSelector(); return@launch }

            // One send per recipient per message. Each copy is turned into a private-chat message
            // to that user with a fresh id and `SENDING` status. A failed copy is logged and the
            // loop goes on.
            userIds.forEach { userId ->
                messages.forEach { message ->
                    try {
                        // Read once per copy, so the id and `sendTime` come from the same clock
                        // value.
                        val timestamp = System.currentTimeMillis()
                        chatRepository.sendMessage(
                            message.copy(
                                id = nextForwardId(timestamp),
                                chatId = ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, userId),
                                recvId = userId,
                                groupId = null,
                                sendTime = timestamp,
                                status = MessageStatus.SENDING,
                                selfSend = true
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("ChatBoxViewModel", "[转发] 转发异常: userId=$userId", e)
                    }
                }
            }
            // Runs after every attempt, whether sends succeeded or not, so the global forward list
            // is cleared each time.
            hideForwardSelector()
        }
    }

    fun hideAtSelector() {
        uiState.update { ChatMenuCoordinator.hideAtSelector(it) }
    }

    fun hideForwardSelector() {
        // Clearing global state here stops a later `forwardMessages` call from restoring a stale
        // list.
        globalStateManager.clearForwardMessages()
        uiState.update { ChatMenuCoordinator.hideForwardSelector(it) }
    }

    fun hideMessageMenu() {
        // The favorite flag is reset so the next menu does not start with the previous message's
        // state.
        uiState.update { ChatMenuCoordinator.hideMessageMenu(it).copy(selectedMessageFavorited = false) }
    }

    fun hideQuoteMenu() {
        uiState.update { ChatMenuCoordinator.hideQuoteMenu(it) }
    }

    fun onAtComplete(atUserIds: List<Long>) {
        // Replaces the whole mention list rather than merging into it.
        uiState.update { it.copy(atUserIds = atUserIds) }
    }

    fun onDeleteMessage(message: Message) {
        scope.launch { chatRepository.deleteLocalMessage(message.id) }
    }

    fun onForwardMessage(message: Message) {
        showForwardSelector(listOf(message))
    }

    fun onLongPressHead(message: Message) {
        val current = uiState.value
        if (!current.isGroup) return
        val senderId = message.sendId
        // Only in group chats. Non-positive sender ids, the current user and already-mentioned
        // users are ignored.
        if (senderId <= 0L || senderId == current.currentUserId || senderId in current.atUserIds) return
        uiState.update { it.copy(atUserIds = it.atUserIds + senderId) }
    }

    fun onQuoteMessage(message: Message?) {
        if (message == null) { uiState.update { it.copy(quoteMessage = null) }; return }
        uiState.update {
            // A message with no sender name is shown with the default user name string.
            val senderName = message.senderName ?: context.getString(com.jalvevan.core.ui.R.string.user_default)
            it.copy(quoteMessage = QuoteInfo(message.id, MessagePreviewUtils.getMessagePreview(message), senderName))
        }
    }

    fun removeAtUser(userId: Long, userName: String) {
        uiState.update { state ->
            state.copy(atUserIds = state.atUserIds.filterNot { it == userId }, showAtSelector = false)
        }
    }

    fun showAtSelector() {
        uiState.update { ChatMenuCoordinator.showAtSelector(it) }
    }

    fun showForwardSelector(messages: List<Message>) {
        // Kept in global state as well, so `forwardMessages` can restore the list if the UI state
        // is empty.
        globalStateManager.setForwardMessages(messages)
        uiState.update { ChatMenuCoordinator.openForwardSelector(it, messages) }
    }

    fun showMessageMenu(message: Message, x: Float, y: Float, anchorBottomY: Float) {
        uiState.update {
            // The flag starts as false, so the menu shows "not favorited" until the lookup below
            // finishes.
            ChatMenuCoordinator.openMessageMenu(it, message, x, y, anchorBottomY).copy(selectedMessageFavorited = false)
        }
        scope.launch {
            val userId = tokenManager.getUserId() ?: 0L
            // Without a logged-in user, a positive message id and an allowed type, no lookup is
            // made. `toggleFavoriteMessage` applies the same check.
            if (userId <= 0L || message.id <= 0L || message.type !in listOf(0, 1, 2, 4, 5, 6, 9)) {
                uiState.update { it.copy(selectedMessageFavorited = false) }
                return@launch
            }
            val isFavorited = favoriteRepository.isMessageFavorited(message)
            uiState.update { it.copy(selectedMessageFavorited = isFavorited) }
        }
    }

    fun showQuoteMenu(message: Message?, x: Float, y: Float, anchorBottomY: Float) {
        uiState.update {
            ChatMenuCoordinator.openQuoteMenu(it, message, x, y, anchorBottomY)
        }
    }

    fun toggleFavoriteMessage(message: Message) {
        val userId = tokenManager.getUserId() ?: 0L
        // This check runs before launching, so ineligible messages return quietly, with no toast
        // and with the menu left open.
        if (userId <= 0L || message.id <= 0 || message.type !in listOf(0, 1, 2, 4, 5, 6, 9)) return
        scope.launch {
            // The returned value is the new favorite state, and it picks which toast text is shown
            // before the menu closes.
            val isFavorited = favoriteRepository.toggleFavorite(message)
            Toast.makeText(
                context,
                context.getString(if (isFavorited) com.jalvevan.core.ui.R.string.favorite_saved else com.jalvevan.core.ui.R.string.favorite_removed),
                Toast.LENGTH_SHORT
            ).show()
            hideMessageMenu()
        }
    }
}
