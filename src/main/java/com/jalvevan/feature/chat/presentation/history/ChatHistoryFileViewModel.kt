/*
 * Loads the file messages of one chat, decodes each into a FileInfo, and serves a keyword-filtered
 * view of them through uiState. loadFiles first stores the chat type, show name and group members
 * in fields, because getSenderName reads those fields while the messages are being mapped. The
 * decoded list is kept in allFiles. filterFiles only filters that list in memory, so before
 * loadFiles completes it yields an empty list.
 */
package com.jalvevan.feature.chat.presentation.history

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.GroupDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder

import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import javax.inject.Inject

/**
 * 聊天记录文件页 ViewModel。
 * 加载时查询文件类型（type = 2）的消息并解析文件信息。
 */
@HiltViewModel
class ChatHistoryFileViewModel @Inject constructor(
    private val messageDao: MessageDao,
    private val chatDao: ChatDao,
    private val groupDao: GroupDao,
    private val tokenManager: TokenManager
) : ViewModel() {

    private var chatHeadImage: String? = null

    private val _uiState = MutableStateFlow(ChatHistoryFileUiState())
    val uiState: StateFlow<ChatHistoryFileUiState> = _uiState.asStateFlow()

    /**
     * This is the unfiltered result. filterFiles always starts from it, so successive keywords
     * replace each other rather than narrowing the list further.
     */
    private var allFiles: List<FileInfo> = emptyList()
    private var groupMembers: List<GroupMemberEntity> = emptyList()
    private var chatType: String = ""
    private var chatShowName: String = ""

    /**
     * When no user id is stored, 0L is used as the owner id in every DAO query.
     */
    private fun getCurrentUserId(): Long = tokenManager.getUserId() ?: 0L

    private fun getSenderName(sendId: Long, selfSend: Boolean): String {
        // In group chats the remark nickname wins unless it is empty, then the nickname. A sender
        // absent from the member list, which includes members who quit, gets an empty name.
        // Outside groups, selfSend chooses between the current user's nickname and the chat's show
        // name.
        if (chatType == "GROUP") {
            val member = groupMembers.find { it.userId == sendId }
            return member?.remarkNickName?.ifEmpty { null }
                ?: member?.nickName.orEmpty()
        }
        return if (selfSend) tokenManager.getNickName().orEmpty() else chatShowName
    }

    fun loadFiles(chatId: String) {
        viewModelScope.launch {
            val chat = chatDao.getChatById(chatId, getCurrentUserId())
            chatType = chat?.type.orEmpty()
            chatShowName = chat?.showName.orEmpty()
            chatHeadImage = chat?.headImage
            if (chatType == "GROUP") {
                groupMembers = groupDao.getGroupMembersIncludingQuit(chat?.targetId ?: 0L, getCurrentUserId())
            }

            // Only messages of type 2 are read, at most 500 of them starting at offset 0, so files
            // beyond that limit are not listed.
            val messages = messageDao.getMessagesByType(chatId, getCurrentUserId(), 2, 500, 0)
            allFiles = messages.mapNotNull { entity ->
                try {
                    // 解析结果按 "类名|内容" 缓存，解析失败时缓存空标记
                    val decoder = MessageContentDecoder
                    val json = entity.content
                    // The key joins the class name and the raw JSON, so identical contents decode
                    // only once, and other target types sharing this cache cannot collide.
                    val cacheKey = FileJsonContent::class.java.name + "|" + json
                    val cached = decoder.parseCache[cacheKey]
                    val content: FileJsonContent? = if (cached != null) {
                        // Failed parses are cached as nullMarker so a bad JSON is not reparsed.
                        // The identity check separates that marker from a real result.
                        if (cached === decoder.nullMarker) null else cached as? FileJsonContent
                    } else {
                        val parsed = try {
                            JsonUtils.moshi.adapter(FileJsonContent::class.java).fromJson(json)
                        } catch (e: Exception) {
                            null
                        }
                        // Once the shared cache reaches 4000 entries it is emptied entirely before
                        // the insert, which bounds its size.
                        if (decoder.parseCache.size >= 4000) {
                            decoder.parseCache.clear()
                        }
                        decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
                        parsed
                    }
                    if (content == null) return@mapNotNull null
                    FileInfo(
                        id = entity.id,
                        name = content.name ?: "未知文件",
                        size = content.size,
                        url = content.url.orEmpty(),
                        sendTime = entity.sendTime,
                        senderName = getSenderName(entity.sendId, entity.selfSend)
                    )
                } catch (e: Exception) {
                    // Any other failure while building the FileInfo drops only this message.
                    Log.e("JalveVan", "[文件列表] 解析文件失败", e)
                    null
                }
            }
            _uiState.update { it.copy(files = allFiles, isLoading = false) }
        }
    }

    fun filterFiles(keyword: String) {
        // An empty keyword restores the full list. Otherwise the match is a case-insensitive
        // substring of the file name.
        val filtered = if (keyword.isEmpty()) allFiles
        else allFiles.filter { it.name.contains(keyword, ignoreCase = true) }
        _uiState.update { it.copy(files = filtered) }
    }
}
