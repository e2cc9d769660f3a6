/*
 * Keeps the chat list screen's state in one `ChatListUiState` flow. At construction it starts
 * collectors for chats and drafts, for the socket connection state and for global app events, and
 * it starts a live-room fetch. The connection state, the app-initialised flag and the
 * offline-loading flag all feed `resolveInitPhase`, which sets the `currentPhase` shown to the
 * user. User actions such as delete, do-not-disturb, pin and mark-read go to the repository.
 * Message search is debounced, runs two DAO queries and groups the matches into one result per
 * chat.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.domain.model.Chat
import com.jalvevan.core.domain.model.ChatType
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.LiveApi
import com.jalvevan.core.network.websocket.ConnectionState
import com.jalvevan.core.network.websocket.WebSocketManager
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 聊天列表 ViewModel
 *
 * 管理聊天会话列表的状态和交互逻辑
 */
@HiltViewModel
class ChatListViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val webSocketManager: WebSocketManager,
    private val globalStateManager: GlobalStateManager,
    private val messageDispatcher: MessageDispatcher,
    private val messageDao: MessageDao,
    private val tokenManager: TokenManager,
    private val liveApi: com.jalvevan.core.network.api.LiveApi,
    private val moshi: com.squareup.moshi.Moshi
) : ViewModel() {

    companion object {
        private const val TAG = "ChatListViewModel"
    }

    /**
     * Every change goes through `update`, which applies its lambda atomically against the latest
     * value, so the several concurrent collectors below cannot overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(ChatListUiState())
    val uiState: StateFlow<ChatListUiState> = _uiState.asStateFlow()

    /** 是否曾完成过初始化 */
    private var hasEverInitialized = false

    /** 消息搜索防抖任务 */
    private var searchJob: Job? = null

    /**
     * Each call only launches a coroutine in `viewModelScope` and returns at once, so the
     * collectors and the first live-room fetch all run concurrently.
     */
    init {
        observeChats()
        observeConnectionState()
        observeGlobalEvents()
        // 加载消息页直播列表
        refreshMessagePageLives()
    }

    /**
     * 生成会话列表摘要（会话 id 与未读数）
     */
    private fun logChatListVerify(sorted: List<Chat>) {
        val summary = sorted.joinToString(separator = "; ") { c ->
            "${c.id}(u=${c.unreadCount})"
        }
    }

    /**
     * 观察会话列表和草稿（使用 combine 合并两个 Flow）
     */
    private fun observeChats() {
        // `combine` emits nothing until both the chats flow and the drafts flow have emitted at
        // least once, so `isLoading` stays at its initial value until then.
        viewModelScope.launch {
            // 使用 combine 合并会话列表和草稿
            // 当任一 Flow 更新时，都会触发合并后的 Flow 更新
            combine(
                chatRepository.observeChats(),
                chatRepository.observeDrafts()
            ) { chats, drafts ->
                chats to drafts
            }.collect { (chats, drafts) ->
                _uiState.update {
                    it.copy(
                        chats = chats,
                        drafts = drafts.toMap(),
                        isLoading = false
                    )
                }
                // Runs on every combined emission, with the list exactly as the repository
                // delivered it.
                logChatListVerify(chats)
            }
        }
    }

    /**
     * 计算初始化阶段
     */
    private fun resolveInitPhase(
        isConnected: Boolean,
        isConnecting: Boolean,
        isInitializing: Boolean,
        isSynchronizingSnapshot: Boolean
    ): ChatInitPhase {
        // The branches are checked in order and the first true one wins, so their order decides
        // the phase. For example, connecting before the first initialisation gives
        // CONNECTING_SOCKET, while connecting after it gives NETWORK_SWITCHING.
        return when {
            // Syncing offline messages outranks every connection state, even while disconnected.
            isSynchronizingSnapshot ->
                ChatInitPhase.SYNCING_MESSAGES

            // Only applies once the socket is connected; an initialising but unconnected state
            // falls through to the CONNECTING_SOCKET branches below.
            isInitializing && !hasEverInitialized && isConnected ->
                ChatInitPhase.SYNCING_MESSAGES

            isConnecting && !hasEverInitialized ->
                ChatInitPhase.CONNECTING_SOCKET

            isConnecting && hasEverInitialized ->
                ChatInitPhase.NETWORK_SWITCHING

            // Before the first initialisation, a disconnect never shows RECONNECTING. It yields
            // CONNECTING_SOCKET while initialising, otherwise READY.
            !isConnected && hasEverInitialized ->
                ChatInitPhase.RECONNECTING

            isInitializing ->
                ChatInitPhase.CONNECTING_SOCKET

            else -> ChatInitPhase.READY
        }
    }

    /**
     * 观察 WebSocket 连接状态
     */
    private fun observeConnectionState() {
        viewModelScope.launch {
            // The phase is computed from `_uiState.value` read outside `update`, using the
            // initialising and syncing flags current when the connection state arrives.
            webSocketManager.connectionState.collect { state ->
                val isConnected = state == ConnectionState.Connected
                // Any state other than Connected or Connecting leaves both flags false, which
                // `resolveInitPhase` treats as disconnected.
                val isConnecting = state == ConnectionState.Connecting

                // 重新计算当前阶段
                val phase = resolveInitPhase(
                    isConnected = isConnected,
                    isConnecting = isConnecting,
                    isInitializing = _uiState.value.isInitializing,
                    isSynchronizingSnapshot = _uiState.value.isSyncingMessages
                )

                _uiState.update {
                    it.copy(
                        isConnected = isConnected,
                        isConnecting = isConnecting,
                        currentPhase = phase
                    )
                }
            }
        }
    }

    /**
     * 观察全局状态事件
     */
    private fun observeGlobalEvents() {
        // 监听强制登出事件
        viewModelScope.launch {
            // The flag stays true until the UI calls `clearForceLogout`.
            globalStateManager.forceLogoutEvent.collect {
                _uiState.update {
                    it.copy(shouldForceLogout = true)
                }
            }
        }

        // 监听应用初始化状态
        viewModelScope.launch {
            globalStateManager.isAppInitialized.collect { isAppInitialized ->
                if (isAppInitialized) {
                    // Latches and is never reset here. It is set before the `update` below, so the
                    // phase computed there already counts this initialisation.
                    hasEverInitialized = true
                }

                _uiState.update {
                    val initializing = !isAppInitialized

                    it.copy(
                        isInitializing = initializing,

                        currentPhase = resolveInitPhase(
                            isConnected = it.isConnected,
                            isConnecting = it.isConnecting,
                            isInitializing = initializing,
                            isSynchronizingSnapshot = it.isSyncingMessages
                        )
                    )
                }
            }
        }

        // 监听离线消息加载状态
        viewModelScope.launch {
            // While offline messages load, the phase is forced to SYNCING_MESSAGES; when loading
            // ends it is recomputed from the stored connection flags.
            globalStateManager.isLoadingOfflineMessages.collect { isLoading ->
                _uiState.update {
                    it.copy(
                        isSyncingMessages = isLoading,

                        currentPhase = resolveInitPhase(
                            isConnected = it.isConnected,
                            isConnecting = it.isConnecting,
                            isInitializing = it.isInitializing,
                            isSynchronizingSnapshot = isLoading
                        )
                    )
                }
            }
        }
    }

    /**
     * 清除错误
     */
    fun clearError() {
        _uiState.update {
            it.copy(error = null)
        }
    }

    /**
     * 清除强制登出标志
     */
    fun clearForceLogout() {
        _uiState.update {
            it.copy(shouldForceLogout = false)
        }
    }

    /**
     * 清空搜索结果
     */
    fun clearSearchResults() {
        // Cancelling the pending job stops a debounced search from finishing later and refilling
        // the results just cleared.
        searchJob?.cancel()
        _uiState.update { it.copy(searchResults = emptyList(), isSearching = false) }
    }

    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
    }

    /**
     * 删除会话
     */
    fun deleteChat(chat: Chat) {
        viewModelScope.launch {
            // The result is not read; the list changes only if the repository's observed chats
            // flow emits again.
            chatRepository.deleteChat(chat.id)
        }
    }

    /**
     * 切换勿扰模式
     */
    fun toggleDnd(chat: Chat) {
        viewModelScope.launch {
            // Writes the inverse of the `isDnd` value held by the passed `chat` object.
            chatRepository.setChatDnd(chat.id, !chat.isDnd)
        }
    }

    /**
     * 加载离线消息
     */
    fun loadOfflineMessages() {
        viewModelScope.launch {
            // Only an error changes the state; a success relies on the repository's flows to
            // update the list.
            val result = chatRepository.loadOfflineMessages()
            if (result is Result.Error) {
                Log.e(TAG, "加载离线消息失败: ${result.message}")
                _uiState.update {
                    it.copy(error = result.message)
                }
            }
        }
    }

    /**
     * 搜索消息内容
     *
     * 从全量会话中搜索匹配关键词的消息
     * 结果按最新匹配消息的时间倒序排列
     *
     */
    fun searchMessages(keyword: String) {
        // Each call cancels the previous job, so only the last keyword typed within 300 ms reaches
        // the database.
        searchJob?.cancel()
        if (keyword.isBlank()) {
            _uiState.update { it.copy(searchResults = emptyList(), isSearching = false) }
            return
        }

        searchJob = viewModelScope.launch {
            // A cancellation during this delay ends the job before `isSearching` is set.
            delay(300) // 防抖 300ms

            _uiState.update { it.copy(isSearching = true) }

            try {
                // Without a user id, the search ends with no results and the spinner off.
                val userId = tokenManager.getUserId() ?: run {
                    _uiState.update { it.copy(isSearching = false) }
                    return@launch
                }

                // 当前会话列表，用于查找会话信息
                val chats = _uiState.value.chats

                // 1. 获取所有匹配的聊天 ID 及其匹配数量（SQL 级别进行过滤和计数）
                val chatMatches = messageDao.getMatchCountByChat(userId, keyword)
                // Keyed by chat id; if the DAO returned two rows for one chat, `associateBy` keeps
                // the last.
                val countMap = chatMatches.associateBy { it.chatId }

                // 2. 查询匹配的消息（最多 100 条）作为预览
                val messages = messageDao.searchMessagesGlobal(userId, keyword, limit = 100)

                // Results come only from the 100 preview rows, so a chat whose matches all fall
                // outside that limit does not appear, even if it has a count in `countMap`.
                val searchResults = messages
                    .groupBy { it.chatId } // 按会话分组
                    .mapNotNull { (chatId, msgs) ->
                        val chat = chats.find { it.id == chatId }
                        // Takes the first message of each group in the order the DAO returned
                        // them, since `groupBy` keeps the original order.
                        val latest = msgs.firstOrNull() // 取第一条作为预览

                        latest?.let {
                            // 优先使用 DB 计算出的精确匹配总数，否则回退到内存计数
                            val totalCount = countMap[chatId]?.count ?: msgs.size

                            MessageSearchResult(
                                chatId = chatId,
                                isGroup = when (chat?.type) {
                                    // When the chat is not in the current list or has another
                                    // type, the `else` branch treats any id not starting with
                                    // "PRIVATE_" as a group.
                                    ChatType.PRIVATE -> false
                                    ChatType.GROUP -> true
                                    else -> chatId.startsWith("PRIVATE_").not() // 兜底逻辑
                                },
                                targetId = chat?.targetId ?: 0L,
                                chatName = chat?.showName ?: chatId,
                                chatAvatar = chat?.headImage,
                                matchedCount = totalCount,
                                latestMessage = MatchedMessage(
                                    messageId = it.id,
                                    content = it.content,
                                    sendTime = it.sendTime,
                                    highlightText = ""
                                )
                            )
                        }
                    }.sortedByDescending { it.latestMessage.sendTime } // 按时间倒序排列

                // Results and the end of the spinner are published in one update.
                _uiState.update { state ->
                    state.copy(
                        searchResults = searchResults,
                        isSearching = false
                    )
                }
            } catch (e: Exception) {
                // Rethrowing lets a cancellation by a newer search end this job without clearing
                // results or resetting `isSearching`.
                if (e is CancellationException) throw e
                Log.e(TAG, "[消息搜索] 搜索失败", e)
                _uiState.update { state ->
                    state.copy(isSearching = false, searchResults = emptyList())
                }
            }
        }
    }

    /**
     * 标记会话为已读
     */
    fun markAsRead(chatId: String) {
        viewModelScope.launch {
            chatRepository.markAsRead(chatId)
        }
    }

    /**
     * 刷新列表（从服务器拉取）
     */
    fun refresh() {
        // `loadOfflineMessages` and `refreshMessagePageLives` each launch their own coroutine and
        // return at once, so `isRefreshing` is set back to false without waiting for either to
        // finish.
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = true) }
            // 先尝试从服务器拉取最新消息
            loadOfflineMessages()
            // 同步直播列表
            refreshMessagePageLives()
            // 重置刷新状态
            _uiState.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * 切换置顶状态
     */
    fun toggleTop(chat: Chat) {
        viewModelScope.launch {
            // Sends the opposite of the passed chat's `isTop` value.
            if (chat.isTop) {
                chatRepository.setChatTop(chat.id, false)
            } else {
                chatRepository.setChatTop(chat.id, true)
            }
        }
    }

    /**
     * 切换直播栏折叠状态
     */
    fun toggleLiveSectionCollapsed() {
        // Only flips the flag; `refreshMessagePageLives` can later force it back to expanded.
        _uiState.update { it.copy(isLiveSectionCollapsed = !it.isLiveSectionCollapsed) }
    }

    /**
     * 刷新消息页直播列表
     * 从服务器拉取最新的消息页直播列表
     */
    fun refreshMessagePageLives() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingLives = true) }
            // Any exception from the API call goes to `onFailure`, which only logs it and turns
            // off the loading flag, so the earlier `liveRooms` are kept.
            runCatching {
                // 从服务器拉取最新的消息页直播列表（限制10个）
                liveApi.getMessagePageLivingRooms(size = 10)
            }.onSuccess { response ->
                // 过滤掉自己开播的直播间
                val currentUserId = tokenManager.getUserId()
                // A null `data` becomes an empty list. Rooms whose anchor is the current user are
                // dropped, but only when a user id is known.
                val filteredLives = (response.data ?: emptyList())
                    .filter { live ->
                        // 如果 currentUserId 为 null，保留所有直播
                        // 如果 currentUserId 不为 null，过滤掉 anchorId == currentUserId 的直播
                        currentUserId == null || live.anchorId != currentUserId
                    }

                _uiState.update {
                    // The section stays collapsed only when there are rooms. Example: collapsed
                    // with 0 rooms becomes expanded, while collapsed with 4 rooms stays collapsed.
                    val shouldStayCollapsed = it.isLiveSectionCollapsed && filteredLives.isNotEmpty()
                    it.copy(
                        liveRooms = filteredLives,
                        isLoadingLives = false,
                        isLiveSectionCollapsed = shouldStayCollapsed
                    )
                }
            }.onFailure { error ->
                Log.e(TAG, "加载消息页直播列表失败", error)
                _uiState.update {
                    it.copy(isLoadingLives = false)
                }
            }
        }
    }
}
