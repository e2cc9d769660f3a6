/*
 * Declares the chat-list queries that Room runs against the chats table. Reads are one-shot
 * suspend calls, except observeAllChats, whose Flow re-emits when the table changes. Each UPDATE
 * touches only the columns it names and leaves the others as stored, while insertChat writes every
 * column. Callers pass the chat id and the owner together, because a chat id alone does not select
 * a row.
 */
package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvevan.core.database.entity.ChatEntity
import kotlinx.coroutines.flow.Flow

/**
 * Chat list rows, one per chat and owner. Every statement is scoped by ownerId.
 */
@Dao
interface ChatDao {

    /**
     * REPLACE overwrites the whole row of the same (id, ownerId).
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(chat: ChatEntity)

    /**
     * Returns null when no row has both the chat id and the owner.
     */
    @Query("SELECT * FROM chats WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun getChatById(chatId: String, ownerId: Long): ChatEntity?

    /**
     * Pinned chats first, then the most recent message first.
     */
    @Query("SELECT * FROM chats WHERE ownerId = :ownerId ORDER BY isTop DESC, lastSendTime DESC")
    fun observeAllChats(ownerId: Long): Flow<List<ChatEntity>>

    /**
     * Uses the same order as observeAllChats and keeps the first limit rows; SQLite treats a
     * negative limit as no limit.
     */
    @Query("SELECT * FROM chats WHERE ownerId = :ownerId ORDER BY isTop DESC, lastSendTime DESC LIMIT :limit")
    suspend fun getRecentChats(ownerId: Long, limit: Int): List<ChatEntity>

    /**
     * The literal must match the stored type value exactly, because the comparison is
     * case-sensitive.
     */
    @Query("SELECT * FROM chats WHERE ownerId = :ownerId AND type = 'PRIVATE'")
    suspend fun getPrivateChats(ownerId: Long): List<ChatEntity>

    @Query("SELECT * FROM chats WHERE ownerId = :ownerId AND type = 'GROUP'")
    suspend fun getGroupChats(ownerId: Long): List<ChatEntity>

    @Query("UPDATE chats SET showName = :showName, headImage = :headImage WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun updateChatInfo(chatId: String, ownerId: Long, showName: String, headImage: String?)

    @Query("UPDATE chats SET isDnd = :isDnd WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun setDnd(chatId: String, ownerId: Long, isDnd: Boolean)

    /**
     * Leaves lastSendTime unchanged, so a chat keeps its place by recency within the pinned or the
     * unpinned group.
     */
    @Query("UPDATE chats SET isTop = :isTop, updateTime = :updateTime WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun setTop(chatId: String, ownerId: Long, isTop: Boolean, updateTime: Long)

    @Query("UPDATE chats SET companyName = :companyName WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun setCompanyName(chatId: String, ownerId: Long, companyName: String?)

    @Query("UPDATE chats SET unreadCount = 0 WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun resetUnreadCount(chatId: String, ownerId: Long)

    /**
     * Clears the @me/@all marks; -1 is the entity default for "no @ message".
     */
    @Query("UPDATE chats SET atMe = 0, atAll = 0, lastAtMessageId = -1 WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun resetAtMessage(chatId: String, ownerId: Long)

    @Query("DELETE FROM chats WHERE id = :chatId AND ownerId = :ownerId")
    suspend fun deleteChat(chatId: String, ownerId: Long)

    /**
     * Removes every chat of this owner and leaves other owners' rows in place.
     */
    @Query("DELETE FROM chats WHERE ownerId = :ownerId")
    suspend fun clearAllByOwner(ownerId: Long)
}
