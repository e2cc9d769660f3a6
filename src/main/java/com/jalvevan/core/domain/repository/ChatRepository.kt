/*
 * Defines the chat data contract: Flows that keep emitting the chat list, one chat's messages and
 * the drafts, plus suspend calls for one-shot reads, writes and server actions. Some calls return
 * Result, so their failure arrives as a value. The rest return Unit, a nullable or a list. Several
 * operations come as a local variant and a Result-returning variant, such as resetLocalUnreadCount
 * beside markAsRead and deleteLocalMessage beside recallMessage.
 */
package com.jalvevan.core.domain.repository

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.Chat
import com.jalvevan.core.domain.model.Message
import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    fun observeChats(): Flow<List<Chat>>

    fun observeMessages(chatId: String): Flow<List<Message>>

    suspend fun getRecentChats(limit: Int): List<Chat>
    suspend fun getMessagesWithTimeTips(chatId: String): List<Message>
    suspend fun openChat(
        type: String,
        targetId: Long,
        showName: String,
        headImage: String,
        isDnd: Boolean,
        isTop: Boolean
    )

    /**
     * Returns null when no chat matches chatId, so callers must handle a missing chat before using
     * it.
     */
    suspend fun getChat(chatId: String): Chat?

    suspend fun sendMessage(message: Message): Result<Message>

    suspend fun deleteLocalMessage(messageId: Long)
    suspend fun recallMessage(messageId: Long, isGroup: Boolean): Result<Unit>
    suspend fun deleteChat(chatId: String)
    suspend fun updateChatFromUser(userId: Long, showName: String, headImage: String)
    suspend fun updateChatFromFriend(friendId: Long, showName: String, headImage: String)
    /**
     * limit and offset page the matches, so with limit 20, offset 0 asks for the first 20 and
     * offset 20 for the next 20.
     */
    suspend fun searchMessages(chatId: String, keyword: String, limit: Int, offset: Int): List<Message>
    suspend fun resetLocalUnreadCount(chatId: String)
    suspend fun markAsRead(chatId: String): Result<Unit>
    /**
     * This call, sendMessageAfterUpload and setLocalMessageFailed address a message by chatId plus
     * a String tmpId. deleteLocalMessage and recallMessage instead take a Long messageId.
     */
    suspend fun deleteMessageByTmpId(chatId: String, tmpId: String)
    suspend fun insertSentPrivateMessage(
        recvId: Long, type: Int,
        content: String, serverId: Long,
        sendTime: Long, status: Int
    )
    suspend fun sendMessageAfterUpload(chatId: String, tmpId: String, newContent: String): Result<Message>
    suspend fun insertLocalMessage(message: Message)
    suspend fun setLocalMessageFailed(chatId: String, tmpId: String)
    suspend fun setChatTop(chatId: String, isTop: Boolean)
    suspend fun setChatDnd(chatId: String, isDnd: Boolean)
    suspend fun resetAtMessage(chatId: String)
    suspend fun upsertDraft(chatId: String, content: String)
    suspend fun getDraft(chatId: String): String?
    suspend fun deleteDraft(chatId: String)
    fun observeDrafts(): Flow<List<Pair<String, String>>>
    suspend fun cleanMessages(chatId: String): Result<Unit>
    suspend fun loadOfflineMessages(): Result<Unit>
    suspend fun markPrivateAsReadApi(friendId: Long): Result<Unit>
    suspend fun markGroupAsReadApi(groupId: Long): Result<Unit>
    suspend fun clearAllMessagesAndChatsForCurrentUser(): Result<Unit>
}
