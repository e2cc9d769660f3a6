/*
 * Turns each emission of a chat's message stream into UI state: it fills in sender names and
 * avatars, replaces the message list, updates the display limit and reacts to messages that were
 * not in the previous emission. Reactions include clearing @-mention marks, clearing unread counts
 * and marking the chat read, and either scrolling or growing the new-message badge. The set of ids
 * from the previous emission is the only state kept between emissions. The unread-cleared boundary
 * and the group member map are read and written through the caller's lambdas, so the caller owns
 * that shared state.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.util.Log
import com.jalvevan.core.common.constants.MessageType
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.feature.chat.presentation.chatbox.coordinator.ChatScrollCoordinator
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ChatBox 消息实时监听器
 *
 * 聚合职责：
 * - [observeMessages]：订阅 chatRepository.observeMessages 流，处理：
 *   · 填充 senderName / senderHeadImage（单聊用 chatInfo / userInfo；群聊用成员快照）
 *   · 同步 uiState.messages
 *   · 清零 uiState.unreadCount 并 markAsRead（仅 normal/action 消息，按 id 单调推进已清除边界）
 *   · 不在底部时累加 newMessageSize 供“回到底部”徽章显示
 *   · selfSend / isInBottom / 首次加载 → 自动滚动到底部
 *   · 检测 @my / @all mention → resetAtMessage + notifyRefreshChats
 *
 * @param scope              协程作用域
 * @param uiState            ChatBoxUiState MutableStateFlow
 * @param tokenManager       取当前用户 headImage
 * @param chatRepository     订阅消息流 / resetAtMessage / markAsRead
 * @param globalStateManager 通知会话列表刷新
 * @param groupMemberMapProvider        读群成员快照
 * @param chatIdProvider                读当前会话 id（观察期间若变化则跳过本轮消息）
 * @param resolveGroupSenderAvatar      群聊头像解析器
 * @param scrollToBottom                触发滚到底
 * @param scrollToMessageById           首次加载时滚到已请求定位的消息
 * @param lastClearedUnreadMessageIdGetter 读已清除未读边界消息 id
 * @param lastClearedUnreadMessageIdSetter 写已清除未读边界消息 id
 */
class ChatBoxMessagesObserver(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<ChatBoxUiState>,
    private val tokenManager: TokenManager,
    private val chatRepository: ChatRepository,
    private val globalStateManager: GlobalStateManager,
    private val groupMemberMapProvider: () -> Map<Long, GroupMember>,
    private val chatIdProvider: () -> String,
    private val resolveGroupSenderAvatar: (Long, String?) -> String?,
    private val scrollToBottom: () -> Unit,
    private val scrollToMessageById: (Long) -> Unit,
    private val lastClearedUnreadMessageIdGetter: () -> Long,
    private val lastClearedUnreadMessageIdSetter: (Long) -> Unit
) {

    private companion object

    /**
     * 订阅消息流并驱动 UI state。返回监听 Job。
     *
     * 注意：订阅的是调用方传入闭包返回的会话 id；每次 emit 会再读一次
     * chatIdProvider，若会话 id 已变则跳过整次处理。
     */
    fun observeMessages(): Job {
        // The returned Job is the only handle for stopping the subscription; cancelling it ends
        // the collect below.
        return scope.launch {
            // The chat id is captured once, so the repository flow stays bound to this chat even
            // if the provider later returns a different id.
            val chatIdToObserve = chatIdProvider()
            // Stays empty until an emission with at least one id, so the first non-empty emission
            // counts as the initial load rather than as new messages.
            var previousMessageIds: Set<Long> = emptySet()

            try {
                chatRepository.observeMessages(chatIdToObserve).collect { messageList ->
                    val currentChatId = chatIdProvider()
                    // Skipped emissions leave previousMessageIds unchanged, so the next accepted
                    // emission is diffed against the last accepted one.
                    if (currentChatId != chatIdToObserve) {
                        return@collect
                    }

                    // 填充发送者信息（显示用，不修改DB）
                    val filledMessages = messageList.map { msg ->
                        try {
                            val senderName: String?
                            val senderHeadImage: String?

                            val currentState = uiState.value
                            // Own messages get the current user's avatar from TokenManager; others
                            // are resolved from the group member snapshot or from chat and user
                            // info.
                            if (msg.selfSend) {
                                senderName = "我"
                                senderHeadImage = tokenManager.getHeadImage()
                            } else if (currentState.isGroup) {
                                // A sender missing from the snapshot yields a null name, and
                                // resolveGroupSenderAvatar receives a null avatar for that sender.
                                val member = groupMemberMapProvider()[msg.sendId]
                                senderName = member?.getShowName()
                                senderHeadImage = resolveGroupSenderAvatar(msg.sendId, member?.headImage)
                            } else {
                                // In a one-to-one chat every incoming message shares the peer's
                                // name; the user info avatar wins over the chat info avatar.
                                senderName = currentState.chatInfo?.showName
                                senderHeadImage = currentState.userInfo?.headImage
                                    ?: currentState.chatInfo?.headImage
                            }

                            msg.copy(
                                senderName = senderName,
                                senderAvatar = senderHeadImage
                            )
                        } catch (e: Exception) {
                            // A failure affects only this message, which is kept unfilled so the
                            // list still shows it.
                            Log.e("ChatBoxViewModel", "fillMessageSenderInfo failed for message ${msg.id}", e)
                            msg
                        }
                    }

                    // Duplicate ids collapse here, so the new-message count is the number of
                    // distinct new ids.
                    val currentMessageIds = filledMessages.map { it.id }.toSet()
                    // Example: previous {1,2,3}, current {1,2,3,4} gives {4}; a deletion to {1,2}
                    // gives an empty set and none of the reactions below run.
                    val newMessageSetForBottom = currentMessageIds - previousMessageIds
                    val hasRealNewMessages = newMessageSetForBottom.isNotEmpty() &&
                        previousMessageIds.isNotEmpty()

                    // 根据新消息数更新 displayLimit 并同步消息列表
                    uiState.update { state ->
                        state.copy(
                            displayLimit = ChatScrollCoordinator.computeDisplayLimitOnMessageUpdate(
                                currentDisplayLimit = state.displayLimit,
                                totalMessages = filledMessages.size,
                                hasNewMessages = hasRealNewMessages,
                                newMessageCount = newMessageSetForBottom.size
                            ),
                            messages = filledMessages
                        )
                    }

                    // True on the first emission with messages; e.g. previous empty and current
                    // {5,6} is an initial load, while hasRealNewMessages stays false.
                    val isInitialLoadForBottom = previousMessageIds.isEmpty() &&
                        newMessageSetForBottom.isNotEmpty()
                    if (hasRealNewMessages || isInitialLoadForBottom) {
                        // The first element is treated as the newest, which the scroll decision
                        // below relies on.
                        val newestMessage = filledMessages.firstOrNull()
                        val currentUserId = uiState.value.currentUserId

                        // [检测@我的消息] 如果有消息@当前用户或@全体，则重置@标记
                        if (filledMessages.isNotEmpty()) {
                            // Matches any incoming message whose atUserIds holds the current user
                            // id or -1, not only new ones, as long as this emission brought new
                            // ids.
                            val hasAtMe = filledMessages.firstOrNull { msg ->
                                msg.selfSend.not() && msg.atUserIds?.let { atIds ->
                                    atIds.contains(currentUserId) || atIds.contains(-1L)
                                } == true
                            }
                            if (hasAtMe != null) {
                                try {
                                    // Failures in resetting or notifying are swallowed so the
                                    // unread and scroll handling below still runs.
                                    chatRepository.resetAtMessage(chatIdProvider())
                                    try {
                                        globalStateManager.notifyRefreshChats()
                                    } catch (e: Exception) {
                                        // ignore
                                    }
                                } catch (e: Exception) {
                                    // ignore
                                }
                            }
                        }

                        // [未读消息计数] 清零当前会话 unreadCount 并标记已读（仅normal/action消息）
                        val latestUnreadable = filledMessages.firstOrNull { msg ->
                            msg.selfSend.not() ==
                                true && (
                                isInitialLoadForBottom ||
                                    newMessageSetForBottom.contains(msg.id)) &&
                                (MessageType.isNormalMessage(msg.type) ||
                                    MessageType.isActionMessage(msg.type))
                        }
                        // The boundary only moves forward. Example: boundary 40 and a new incoming
                        // normal message 42 sets it to 42, clears unreadCount and marks the chat
                        // read. A later emission whose latest qualifying id is still 42 does
                        // nothing.
                        val latestUnreadableId = lastClearedUnreadMessageIdGetter()
                        if (latestUnreadable != null && latestUnreadable.id > latestUnreadableId) {
                            // The boundary is written before the UI and network calls, so their
                            // failures do not cause a retry for the same id.
                            lastClearedUnreadMessageIdSetter(latestUnreadable.id)
                            try {
                                uiState.update { it.copy(unreadCount = 0) }
                                globalStateManager.notifyRefreshChats()
                            } catch (e: Exception) {
                                // ignore
                            }
                            // markAsRead runs in its own coroutine so the collector is not held up
                            // by it; it reads the chat id when it runs, not when it was launched.
                            scope.launch {
                                try {
                                    chatRepository.markAsRead(chatIdProvider())
                                } catch (e: Exception) {
                                    // ignore
                                }
                            }
                        }

                        // [仅普通消息触发自动滚动] 只有新消息是普通消息或动作消息时才触发自动滚动
                        if (newestMessage != null) {
                            // Only the first element's type decides; if it is neither a normal nor
                            // an action message, there is no scroll and the badge is not
                            // incremented.
                            val shouldScrollToBottom = MessageType.isNormalMessage(newestMessage.type) ||
                                MessageType.isActionMessage(newestMessage.type)
                            if (shouldScrollToBottom) {
                                val currentStateForBottom = uiState.value
                                val isSelfSend = newestMessage.selfSend
                                // Auto-scroll happens when the user is already at the bottom, sent
                                // the message themselves or the chat just loaded.
                                val shouldAutoScrollToBottom = currentStateForBottom.isInBottom ||
                                    isSelfSend || isInitialLoadForBottom

                                if (shouldAutoScrollToBottom) {
                                    // The delay suspends this collector, so emissions that arrive
                                    // during the 150 ms are handled only after the scroll.
                                    if (currentStateForBottom.isShowKeyBoard) {
                                        delay(150)
                                    }
                                    // A message asked for while the chat opened (still highlighted) is scrolled to instead.
                                    val target = currentStateForBottom.highlightedMessageId.takeIf { isInitialLoadForBottom }
                                    // A highlighted message is used only on the initial load;
                                    // afterwards new messages always scroll to the bottom.
                                    if (target != null) scrollToMessageById(target) else scrollToBottom()
                                } else {
                                    // Example: badge at 2 and three new ids while scrolled up
                                    // gives 5.
                                    uiState.update { state ->
                                        state.copy(
                                            newMessageSize = state.newMessageSize + newMessageSetForBottom.size
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Runs only for emissions whose chat id matched, after all reactions, so the
                    // next diff uses this emission's ids.
                    previousMessageIds = currentMessageIds
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the Job cancels the coroutine instead of being
                // logged as a failure.
                throw e
            } catch (e: Exception) {
                // Any other error ends the collection for good; nothing resubscribes, so updates
                // stop until observeMessages is called again.
                Log.e("JalveVan", "[消息监听] 监听出错: chatId=$chatIdToObserve", e)
            }
        }
    }
}
