/*
 * Stores and reads the signed-in user's favorite chat messages, keyed by owner id, chat id and
 * message id. The owner comes from the token manager on each call, and a missing or non-positive
 * id makes each method return false, null, an empty list or nothing. Toggling a favorite copies
 * the message's fields into a stored entity. Favorites are read back as rows that carry the chat's
 * display name, which falls back to the raw chat id.
 */
package com.jalvevan.feature.profile.data

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.FavoriteDao
import com.jalvevan.core.database.entity.FavoriteEntity
import com.jalvevan.core.domain.model.Message
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

@Singleton
class FavoriteRepository @Inject constructor(
    private val tokenManager: TokenManager,
    private val favoriteDao: FavoriteDao,
    private val chatDao: ChatDao
) {
    /**
     * A null user id becomes 0L, which every caller below treats as no signed-in user.
     */
    private val ownerId: Long
        get() = tokenManager.getUserId() ?: 0L

    suspend fun isMessageFavorited(message: Message): Boolean {
        val uid = ownerId
        if (uid <= 0L) return false
        // Messages with a non-positive id are never reported as favorited and no query is made.
        if (message.id <= 0L) return false
        return favoriteDao.isFavorite(uid, message.chatId, message.id)
    }

    /**
     * Returns the state after the call: true when a favorite was added, and false when one was
     * removed or when the user or message id is invalid.
     */
    suspend fun toggleFavorite(message: Message): Boolean {
        val uid = ownerId
        if (uid <= 0L) return false
        if (message.id <= 0L) return false

        // 已收藏则移除
        if (favoriteDao.isFavorite(uid, message.chatId, message.id)) {
            favoriteDao.removeFavorite(uid, message.chatId, message.id)
            return false
        }

        // 预览文本：文本消息（类型 0）用 content，其他类型为空
        val preview = if (message.type == 0) message.content else ""

        // Copies the message's content, path, sender, time and raw status value as they are at
        // this moment.
        val entity = FavoriteEntity(
            id = 0L,
            ownerId = uid,
            chatId = message.chatId,
            messageId = message.id,
            sourceMessageType = message.type,
            preview = preview,
            messageContent = message.content,
            localPath = message.localPath,
            sendId = message.sendId,
            sendTime = message.sendTime,
            status = message.status.value,
            createdAt = System.currentTimeMillis()
        )
        favoriteDao.addFavorite(entity)
        return true
    }

    /**
     * A stored favorite joined with its chat's display title; the owner id is left out.
     */
    data class FavoriteRow(
        val id: Long,
        val chatId: String,
        val chatTitle: String,
        val messageId: Long,
        val sourceMessageType: Int,
        val preview: String,
        val messageContent: String,
        val localPath: String?,
        val sendId: Long,
        val sendTime: Long,
        val status: Int,
        val createdAt: Long
    )

    suspend fun getFavoriteById(favoriteId: Long): FavoriteRow? {
        val uid = ownerId
        if (uid <= 0L) return null
        val entity = favoriteDao.getFavoriteById(uid, favoriteId) ?: return null
        val chat = chatDao.getChatById(entity.chatId, uid)
        /**
         * A chat that cannot be found for this owner shows its chat id as the title.
         */
        val title = chat?.showName ?: entity.chatId
        return FavoriteRow(
            id = entity.id,
            chatId = entity.chatId,
            chatTitle = title,
            messageId = entity.messageId,
            sourceMessageType = entity.sourceMessageType,
            preview = entity.preview,
            messageContent = entity.messageContent,
            localPath = entity.localPath,
            sendId = entity.sendId,
            sendTime = entity.sendTime,
            status = entity.status,
            createdAt = entity.createdAt
        )
    }

    fun observeFavoriteRows(): Flow<List<FavoriteRow>> {
        val uid = ownerId
        // The owner is read once when the flow is built. Without a user, the flow emits a single
        // empty list.
        if (uid <= 0L) return flowOf(emptyList())
        // The rows are rebuilt whenever either the favorites or the chat list emits.
        return favoriteDao.observeFavorites(uid).combine(chatDao.observeAllChats(uid)) { favorites, chats ->
            val titles = chats.associate { it.id to it.showName }
            favorites.map {
                FavoriteRow(
                    id = it.id,
                    chatId = it.chatId,
                    chatTitle = titles[it.chatId] ?: it.chatId,
                    messageId = it.messageId,
                    sourceMessageType = it.sourceMessageType,
                    preview = it.preview,
                    messageContent = it.messageContent,
                    localPath = it.localPath,
                    sendId = it.sendId,
                    sendTime = it.sendTime,
                    status = it.status,
                    createdAt = it.createdAt
                )
            }
        }
    }

    /**
     * Uses the owner id it is given without checking that it is positive. An empty id list skips
     * the DAO call.
     */
    suspend fun removeFavorites(ownerId: Long, favoriteIds: List<Long>) {
        if (favoriteIds.isEmpty()) return
        favoriteDao.removeFavoritesByIds(ownerId, favoriteIds)
    }

    suspend fun removeFavoritesByIds(favoriteIds: List<Long>) {
        val uid = ownerId
        if (uid <= 0L) return
        removeFavorites(uid, favoriteIds)
    }
}
