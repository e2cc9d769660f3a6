/*
 * Builds the system notification list for one chat from the local database, then marks it read on
 * the server. loadSystemMessages needs a user id from tokenManager. It reads recent rows, keeps
 * those of type MSG_TYPE_SYSTEM, turns each row's JSON content into a SystemMessage and sorts the
 * list by sendTime. It then publishes the list with the largest id as maxSeqNo. markAsRead runs
 * afterwards in a separate coroutine and resets the chat's unread count only when the server
 * accepts that id.
 */
package com.jalvevan.feature.chat.presentation.system

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.MessageEntity
import com.jalvevan.core.network.api.MessageApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class ChatSystemViewModel @Inject constructor(
    private val messageDao: MessageDao,
    private val messageApi: MessageApi,
    private val chatDao: ChatDao,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChatSystemUiState())
    val uiState: StateFlow<ChatSystemUiState> = _uiState.asStateFlow()

    private var currentChatId: String = ""

    companion object {
        private const val TAG = "JalveVan"
        private const val MSG_TYPE_SYSTEM = 53
    }

    fun loadSystemMessages(chatId: String) {
        currentChatId = chatId
        viewModelScope.launch {
            val ownerId = tokenManager.getUserId() ?: 0L
            // A missing user id is treated as 0, which ends loading with an empty list and skips
            // read marking.
            if (ownerId == 0L) {
                _uiState.update { it.copy(isLoading = false) }
                return@launch
            }

            // The 100-row limit applies before the type filter, so mixed message types can leave
            // fewer than 100 system messages.
            try {
                // 从本地 DB 加载系统通知消息
                val rawMessages = messageDao.getRecentMessages(chatId, ownerId, limit = 100)
                    .filter { it.type == MSG_TYPE_SYSTEM }
                    .map { parseSystemMessage(it) }
                    .sortedBy { it.sendTime }

                // maxSeqNo = 最大 ID
                val maxId = rawMessages.maxOfOrNull { it.id } ?: 0L

                // An empty result gives maxSeqNo 0, and markAsRead then returns without calling
                // the API.
                _uiState.update {
                    it.copy(
                        messages = rawMessages,
                        isLoading = false,
                        maxSeqNo = maxId
                    )
                }

                // 进入页面后标记已读并清空未读数
                markAsRead(chatId, ownerId, maxId)
            } catch (e: Exception) {
                Log.e(TAG, "[系统通知] 加载失败", e)
                // Messages already in the state are kept when a reload fails.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * 标记系统通知已读：
     * 1. 调用 markSystemMessageReaded 接口
     * 2. 成功后清空本地未读数
     */
    private fun markAsRead(chatId: String, ownerId: Long, maxSeqNo: Long) {
        viewModelScope.launch {
            try {
                // Guards against calling the API with no message to acknowledge.
                if (maxSeqNo <= 0) return@launch

                val response = messageApi.markSystemMessageReaded(maxSeqNo)
                if (response.code == 200) {
                    // A non-200 code or an exception leaves the local unread count unchanged until
                    // the next successful load.
                    chatDao.resetUnreadCount(chatId, ownerId)
                } else {
                    Log.e(TAG, "[系统通知] 标记已读失败: ${response.message}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "[系统通知] 标记已读失败", e)
            }
        }
    }

    /**
     * 解析系统通知消息内容。
     * 系统通知的 content 是 JSON: {"title": "...", "coverUrl": "...", "intro": "..."}
     */
    private fun parseSystemMessage(entity: MessageEntity): SystemMessage {
        // Content that is not JSON falls back to a 50-character title and the full text as intro.
        return try {
            // The JSONObject constructor throws on non-JSON content, which sends control to the
            // fallback.
            val json = JSONObject(entity.content)
            SystemMessage(
                id = entity.id,
                title = json.optString("title", "").ifEmpty { entity.content },
                coverUrl = json.optString("coverUrl", null),
                intro = json.optString("intro", ""),
                sendTime = entity.sendTime
            )
        } catch (e: Exception) {
            // 解析失败，使用原始内容
            SystemMessage(
                id = entity.id,
                title = entity.content.take(50),
                coverUrl = null,
                intro = entity.content,
                sendTime = entity.sendTime
            )
        }
    }
}
