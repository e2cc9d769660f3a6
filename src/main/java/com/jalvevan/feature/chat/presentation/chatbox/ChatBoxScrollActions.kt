/*
 * Turns chat-screen requests to scroll, jump to or highlight a message into updates of one shared
 * MutableStateFlow of ChatBoxUiState. Each scroll finds the target's row in the shown list and
 * widens displayLimit through ChatScrollCoordinator so that row is loaded. It then sets
 * scrollToIndex and increments scrollRequestCount, so asking twice for the same index still
 * produces a different state value. locateMessage can bring in a message that is not in memory,
 * from the local database or from the request itself, merge it into the list and store it. Delayed
 * coroutines later clear the highlight and active-row markers.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.util.Log
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.coordinator.ChatScrollCoordinator
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every method writes only through uiState.update, so concurrent updates from the delayed
 * coroutines never overwrite each other's fields. findMessageIdxById signals a miss with a
 * negative index.
 */
class ChatBoxScrollActions(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<ChatBoxUiState>,
    private val tokenManager: TokenManager,
    private val messageDao: MessageDao,
    private val chatIdProvider: () -> String,
    private val fillMessageSenderInfo: suspend (Message) -> Message,
    private val entityToDomainMessage: (MessageEntity) -> Message,
    private val findMessageIdxById: (Long) -> Int,
) {
    /**
     * Skips messages without a positive id or a chat id. It also skips when there is no signed-in
     * user, because a null user id becomes 0 and fails the check.
     */
    private fun cacheMessageForLocate(message: Message) {
        if (message.id <= 0 || message.chatId.isBlank()) return
        val userId = tokenManager.getUserId() ?: 0L
        if (userId <= 0) return
        scope.launch(Dispatchers.IO) {
            // A row already stored for this id, chat and user is left as it is, so the lookup that
            // brought the message in never overwrites richer local data.
            if (messageDao.getMessageByIdAndChatId(message.id, message.chatId, userId) != null) return@launch
            messageDao.insertMessage(
                MessageEntity(
                    id = message.id,
                    ownerId = userId,
                    chatId = message.chatId,
                    tmpId = message.tmpId,
                    sendId = message.sendId,
                    recvId = message.recvId,
                    groupId = message.groupId,
                    type = message.type,
                    content = message.content,
                    sendTime = message.sendTime,
                    status = message.status.value,
                    selfSend = message.selfSend,
                    receipt = message.receipt,
                    readedCount = message.readedCount,
                    quoteMessageId = message.quoteMessageId,
                    localPath = message.localPath,
                )
            )
        }
    }

    /**
     * The highlight is set at once and reset to null after 3 seconds by a separate coroutine, so
     * the caller never waits.
     */
    fun highlightMessage(messageId: Long) {
        uiState.update { current -> current.copy(highlightedMessageId = messageId) }
        scope.launch {
            delay(3000)
            uiState.update { current -> current.copy(highlightedMessageId = null) }
        }
    }

    /**
     * The database fallback runs only when the message is missing from memory and has a real
     * positive id. Whether or not it finds the message, the scroll target is then looked up again
     * in the shown list.
     */
    fun locateMessage(message: Message) {
        scope.launch {
            var currentMessages = uiState.value.messages
            var targetIndex = findMessageIdxById(message.id)
            if (targetIndex < 0 && message.id > 0L) {
                val userId = tokenManager.getUserId() ?: 0L
                // The message's own chat id comes first, then the current chat's. An empty result
                // turns off the database lookup below.
                val chatId = when {
                    message.chatId.isNotEmpty() -> message.chatId
                    chatIdProvider().isNotEmpty() -> chatIdProvider()
                    else -> ""
                }
                val localMessage = if (userId > 0 && chatId.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        messageDao.getMessageByIdAndChatId(message.id, chatId, userId)
                    }?.let(entityToDomainMessage)
                } else null
                // Not stored locally: fall back to the requested message itself if it carries a send time
                val targetMessage = localMessage ?: if (message.sendTime > 0L) {
                    message.copy(chatId = chatId)
                } else null
                if (targetMessage != null) {
                    val displayMessage = fillMessageSenderInfo(targetMessage)
                    // Existing entries come before the new one, so distinctBy keeps the copy
                    // already in memory. Sorting newest first puts index 0 at the bottom. For
                    // example, send times 300, 200, 100 plus 150 give 300, 200, 150, 100, and the
                    // target lands at index 2.
                    currentMessages = (currentMessages + displayMessage)
                        .distinctBy { it.id }
                        .sortedByDescending { it.sendTime }
                    targetIndex = currentMessages.indexOfFirst { it.id == displayMessage.id }
                    // The merged list is published and stored locally only when the target really
                    // ended up in it.
                    if (targetIndex >= 0) {
                        uiState.update { current -> current.copy(messages = currentMessages) }
                        cacheMessageForLocate(displayMessage)
                    }
                }
            }
            // The scroll goes to the target's row in the list as shown (a group hides recalled rows).
            val shownMessages = uiState.value.shownMessages(currentMessages)
            // The search uses message.id, not displayMessage, so a target that could not be merged
            // ends the coroutine here without changing any state.
            targetIndex = shownMessages.indexOfFirst { it.id == message.id }
            if (targetIndex < 0) return@launch
            val expandedDisplayLimit = ChatScrollCoordinator.computeDisplayLimitForTargetIndex(
                currentDisplayLimit = uiState.value.displayLimit,
                targetIndex = targetIndex,
                totalMessages = shownMessages.size,
            )
            // activeMessageIdx marks the target row, and isInBottom is derived from the index,
            // because a target near index 0 is the newest part of the list.
            uiState.update { current ->
                current.copy(
                    messages = currentMessages,
                    displayLimit = expandedDisplayLimit,
                    activeMessageIdx = targetIndex,
                    isInBottom = ChatScrollCoordinator.shouldTreatAsBottomByIndex(targetIndex),
                    scrollToIndex = targetIndex,
                    scrollRequestCount = current.scrollRequestCount + 1,
                )
            }
            // After 2 seconds the mark is cleared to -1. This runs even if another locate has
            // started in the meantime.
            delay(2000)
            uiState.update { current -> current.copy(activeMessageIdx = -1) }
        }
    }

    /**
     * The 100 ms delay re-applies isInBottom and the zero unread count after the scroll request,
     * overwriting any change made in between.
     */
    fun onClickToBottom() {
        scrollToBottom()
        scope.launch {
            delay(100)
            uiState.update { current ->
                current.copy(
                    isInBottom = true,
                    newMessageSize = 0,
                )
            }
        }
    }

    /**
     * Index 0 is the bottom because the list is ordered newest first. An empty list returns
     * without changing state.
     */
    fun scrollToBottom() {
        val state = uiState.value
        val messageCount = state.messages.size
        if (messageCount <= 0) return
        val bottomDisplayLimit = ChatScrollCoordinator.computeBottomDisplayLimit(
            currentDisplayLimit = state.displayLimit,
            totalMessages = messageCount,
        )
        uiState.update { current ->
            current.copy(
                displayLimit = bottomDisplayLimit,
                isInBottom = true,
                newMessageSize = 0,
                scrollToIndex = 0,
                scrollRequestCount = current.scrollRequestCount + 1,
            )
        }
    }

    /**
     * Unlike scrollToMessageById, this method neither highlights nor changes isInBottom, and a
     * missing id is ignored silently.
     */
    fun scrollToMessage(messageId: Long) {
        val currentMessages = uiState.value.shownMessages()
        val targetIndex = currentMessages.indexOfFirst { it.id == messageId }
        if (targetIndex < 0) return
        val expandedDisplayLimit = ChatScrollCoordinator.computeDisplayLimitForTargetIndex(
            currentDisplayLimit = uiState.value.displayLimit,
            targetIndex = targetIndex,
            totalMessages = currentMessages.size,
        )
        uiState.update { current ->
            current.copy(
                displayLimit = expandedDisplayLimit,
                scrollToIndex = targetIndex,
                scrollRequestCount = current.scrollRequestCount + 1,
            )
        }
    }

    /**
     * Does the same as scrollToMessage but also highlights the target for 3 seconds. It logs a
     * warning instead of failing when the id is not in the shown list.
     */
    fun scrollToMessageById(messageId: Long) {
        val currentMessages = uiState.value.shownMessages()
        val targetIndex = currentMessages.indexOfFirst { it.id == messageId }
        if (targetIndex < 0) {
            Log.w("ChatBoxViewModel", "[定位] 消息不存在: id=$messageId")
            return
        }
        val expandedDisplayLimit = ChatScrollCoordinator.computeDisplayLimitForTargetIndex(
            currentDisplayLimit = uiState.value.displayLimit,
            targetIndex = targetIndex,
            totalMessages = currentMessages.size,
        )
        uiState.update { current ->
            current.copy(
                displayLimit = expandedDisplayLimit,
                highlightedMessageId = messageId,
                isInBottom = ChatScrollCoordinator.shouldTreatAsBottomByIndex(targetIndex),
                scrollToIndex = targetIndex,
                scrollRequestCount = current.scrollRequestCount + 1,
            )
        }
        scope.launch {
            delay(3000)
            uiState.update { current -> current.copy(highlightedMessageId = null) }
        }
    }

    fun scrollToMsgIdx(index: Int) {
        val messageCount = uiState.value.messages.size
        // Only indexes within the full message list are accepted. Anything out of range leaves the
        // state unchanged.
        if (index in 0..<messageCount) {
            uiState.update { current ->
                current.copy(scrollToIndex = index, scrollRequestCount = current.scrollRequestCount + 1)
            }
        }
    }

    /** Resetting to null after the scroll keeps it from being run again when the screen comes back. */
    fun clearScrollToIndex() {
        uiState.update { current -> current.copy(scrollToIndex = null) }
    }

    private companion object
}
