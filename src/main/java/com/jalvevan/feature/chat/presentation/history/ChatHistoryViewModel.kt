package com.jalvevan.feature.chat.presentation.history

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.GroupDao
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.repository.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 聊天记录搜索页 ViewModel。
 * loadChat() 读取会话信息（群聊时连同群成员），updateSearch() 防抖后在本会话内按关键词搜索文本消息。
 */
@HiltViewModel
class ChatHistoryViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
    private val groupDao: GroupDao,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChatHistoryUiState())
    val uiState: StateFlow<ChatHistoryUiState> = _uiState.asStateFlow()

    private var chat: ChatEntity? = null
    private var groupMembers: List<GroupMemberEntity> = emptyList()
    private var loadJob: Job? = null
    private var searchJob: Job? = null

    private fun getCurrentUserId(): Long = tokenManager.getUserId() ?: 0L

    fun loadChat(chatId: String) {
        _uiState.update { it.copy(chatId = chatId) }
        loadJob = viewModelScope.launch {
            val current = chatDao.getChatById(chatId, getCurrentUserId())
            chat = current
            // Members who quit are kept, so their old messages still show a name and avatar.
            groupMembers = if (current?.type == ChatEntity.TYPE_GROUP) {
                groupDao.getGroupMembersIncludingQuit(current.targetId, getCurrentUserId())
            } else {
                emptyList()
            }
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    fun updateSearch(text: String) {
        _uiState.update { it.copy(searchText = text) }
        // A newer keystroke cancels the pending search, so only the last text within 300 ms is
        // queried.
        searchJob?.cancel()
        val keyword = text.trim()
        if (keyword.isEmpty()) {
            _uiState.update { it.copy(searchResults = emptyList(), isLoading = false) }
            return
        }
        searchJob = viewModelScope.launch {
            delay(300) // 防抖 300ms
            // Sender names need the chat and its members, so a search typed before loadChat
            // finished waits for it.
            loadJob?.join()
            _uiState.update { it.copy(isLoading = true) }
            val chatId = _uiState.value.chatId
            val results = try {
                chatRepository.searchMessages(chatId, keyword, SEARCH_LIMIT, 0)
                    // The query matches the stored content, which for media and cards is JSON;
                    // only text messages are matched by what the user reads.
                    .filter { it.type == TYPE_TEXT }
                    // Message ids are the list keys of the result column, so a duplicate is
                    // dropped.
                    .distinctBy { it.id }
                    .map { toHistoryMessage(it) }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e("JalveVan", "[聊天记录] 搜索失败", e)
                emptyList()
            }
            _uiState.update { it.copy(searchResults = results, isLoading = false) }
        }
    }

    private fun toHistoryMessage(message: Message): HistoryMessage {
        val member = groupMembers.find { it.userId == message.sendId }
        val showName: String
        val headImage: String?
        when {
            message.selfSend -> {
                showName = tokenManager.getNickName().orEmpty()
                headImage = tokenManager.getHeadImage()
            }
            chat?.type == ChatEntity.TYPE_GROUP -> {
                // An empty remark falls back to the nickname, then to the name carried by the
                // message.
                showName = member?.remarkNickName?.ifEmpty { null }
                    ?: member?.nickName?.ifEmpty { null }
                    ?: message.senderName.orEmpty()
                headImage = member?.headImage ?: message.senderAvatar
            }
            else -> {
                showName = chat?.showName ?: message.senderName.orEmpty()
                headImage = chat?.headImage ?: message.senderAvatar
            }
        }
        return HistoryMessage(
            id = message.id,
            headImage = headImage,
            showName = showName,
            content = message.content,
            sendTime = message.sendTime,
            type = message.type,
            sendId = message.sendId,
            selfSend = message.selfSend
        )
    }

    private companion object {
        const val SEARCH_LIMIT = 100
        const val TYPE_TEXT = 0
    }
}
