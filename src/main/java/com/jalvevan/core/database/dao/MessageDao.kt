/*
 * Room data access for the messages table, with every query and write limited to one ownerId so
 * rows of different owners never mix. Reads come either as a live Flow for a chat or as one-shot
 * suspend lookups, pages and keyword searches. updateMessageByTmpId is the only method with a
 * body: in one transaction it swaps a locally created message, found by tmpId, for a row with its
 * real id.
 */
package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.jalvevan.core.database.entity.MessageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {

    @Query("""
    SELECT * FROM messages
    WHERE chatId = :chatId 
      AND ownerId = :ownerId 
    ORDER BY sendTime ASC
""")
    /**
     * Room re-runs this query and emits a new list, oldest first, whenever the messages table
     * changes, so collectors see receipts and recalls without polling.
     */
    fun observeMessages(chatId: String, ownerId: Long): Flow<List<MessageEntity>>

    @Query("SELECT * FROM messages WHERE id = :messageId AND ownerId = :ownerId")
    suspend fun getMessageById(messageId: Long, ownerId: Long): MessageEntity?

    @Query("SELECT * FROM messages WHERE id = :messageId AND chatId = :chatId AND ownerId = :ownerId")
    suspend fun getMessageByIdAndChatId(messageId: Long, chatId: String, ownerId: Long): MessageEntity?

    @Query("SELECT * FROM messages WHERE tmpId = :tmpId AND ownerId = :ownerId")
    suspend fun getMessageByTmpId(tmpId: String, ownerId: Long): MessageEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: MessageEntity)

    /**
     * REPLACE deletes and rewrites a row whose key already exists, so storing a batch again
     * overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<MessageEntity>)

    @Update
    suspend fun updateMessage(message: MessageEntity)

    @Query("DELETE FROM messages WHERE id = :messageId AND ownerId = :ownerId")
    suspend fun deleteMessage(messageId: Long, ownerId: Long)

    @Query("DELETE FROM messages WHERE tmpId = :tmpId AND ownerId = :ownerId")
    suspend fun deleteMessageByTmpId(tmpId: String, ownerId: Long)

    @Query("DELETE FROM messages WHERE chatId = :chatId AND ownerId = :ownerId")
    suspend fun deleteMessagesByChatId(chatId: String, ownerId: Long)

    @Query("DELETE FROM messages WHERE ownerId = :ownerId")
    suspend fun clearAllByOwner(ownerId: Long)

    /**
     * In LIKE, _ matches any single character, so this picks chatIds that start with P and have at
     * least two more characters. The result is null when the owner has no such message.
     */
    @Query("SELECT MAX(id) FROM messages WHERE ownerId = :ownerId AND chatId LIKE 'P_%_%'")
    suspend fun getMaxPrivateMessageId(ownerId: Long): Long?

    @Query("SELECT MAX(id) FROM messages WHERE ownerId = :ownerId AND chatId LIKE 'G_%_%'")
    suspend fun getMaxGroupMessageId(ownerId: Long): Long?

    @Query("SELECT * FROM messages WHERE ownerId = :ownerId AND quoteMessageJson IS NOT NULL")
    suspend fun getMessagesByQuoteMessageId(chatId: String, ownerId: Long, recalledMessageId: Long): List<MessageEntity>

    @Query("SELECT * FROM messages WHERE chatId = :chatId AND ownerId = :ownerId ORDER BY sendTime DESC LIMIT :limit")
    suspend fun getRecentMessages(chatId: String, ownerId: Long, limit: Int): List<MessageEntity>

    @Query("""
    SELECT * FROM messages
    WHERE ownerId = :ownerId
      AND content LIKE '%' || :keyword || '%'
    ORDER BY sendTime DESC
    LIMIT :limit
""")
    suspend fun searchMessagesGlobal(ownerId: Long, keyword: String, limit: Int): List<MessageEntity>

    @Query("""
    SELECT * FROM messages
    WHERE chatId = :chatId AND ownerId = :ownerId
      AND content LIKE '%' || :keyword || '%'
    ORDER BY sendTime DESC
    LIMIT :limit OFFSET :offset
""")
    /**
     * Pages run newest first: limit 20 with offset 40 returns the third page. A % or _ inside the
     * keyword also acts as a wildcard.
     */
    suspend fun searchMessages(chatId: String, ownerId: Long, keyword: String, limit: Int, offset: Int): List<MessageEntity>

    @Query("""
    SELECT * FROM messages
    WHERE chatId = :chatId AND ownerId = :ownerId
      AND type = :type
    ORDER BY sendTime DESC
    LIMIT :limit OFFSET :offset
""")
    suspend fun getMessagesByType(chatId: String, ownerId: Long, type: Int, limit: Int, offset: Int): List<MessageEntity>

    @Query("""
    SELECT chatId, ownerId, 1 as count 
    FROM messages 
    WHERE ownerId = :ownerId 
    AND content LIKE '%' || :keyword || '%' 
    GROUP BY chatId
""")
    /**
     * Grouping by chatId gives one row per chat with at least one match, and count holds the
     * constant 1 in every row.
     */
    suspend fun getMatchCountByChat(ownerId: Long, keyword: String): List<ChatMatchCount>

    @Query("UPDATE messages SET content = :content WHERE tmpId = :tmpId AND ownerId = :ownerId")
    suspend fun updateContentByTmpId(tmpId: String, ownerId: Long, content: String)

    /**
     * Room runs this body in one transaction, so no other write can land between the lookup, the
     * check and the delete-then-insert.
     */
    @Transaction
    suspend fun updateMessageByTmpId(
        tmpId: String,
        ownerId: Long,
        realId: Long,
        status: Int,
        quoteMessageJson: String?,
        sendTime: Long?,
    ) {
        // When no message has this tmpId, there is nothing to replace.
        val oldMessage = getMessageByTmpId(tmpId, ownerId) ?: return

        // The real id is looked up only within the same chat, since another path may already have
        // stored that message.
        val existingRealMessage = getMessageByIdAndChatId(realId, oldMessage.chatId, ownerId)

        if (existingRealMessage != null) {
            // 真实消息已存在 -> 只删除临时消息
            deleteMessageByTmpId(tmpId, ownerId)
            return
        }

        // 真实消息不存在 -> 用真实 id 替换临时消息
        val updatedMessage = oldMessage.copy(
            id = realId,
            sendTime = sendTime ?: oldMessage.sendTime,
            status = status,
            quoteMessageJson = quoteMessageJson ?: oldMessage.quoteMessageJson,
        )
        // The copy keeps the old tmpId and takes realId, and a null sendTime or quoteMessageJson
        // keeps the old value. Deleting first leaves exactly one row with this tmpId.
        deleteMessageByTmpId(tmpId, ownerId)
        insertMessage(updatedMessage)
    }

    @Query("UPDATE messages SET readedCount = :readedCount, receiptOk = :receiptOk WHERE id = :messageId AND ownerId = :ownerId")
    suspend fun updateMessageReceipt(messageId: Long, ownerId: Long, readedCount: Int, receiptOk: Boolean)

    @Query("UPDATE messages SET type = :newType, content = :newContent, status = :newStatus WHERE id = :messageId AND ownerId = :ownerId")
    suspend fun updateMessageForRecall(messageId: Long, ownerId: Long, newType: Int, newContent: String, newStatus: Int)

    /**
     * A null maxId becomes the largest Long, so all of senderId's messages in the chat are marked.
     * Otherwise maxId 500 marks ids up to and including 500 but not 501.
     */
    @Query("UPDATE messages SET readedCount = 9999, receiptOk = 1 WHERE chatId = :chatId AND ownerId = :ownerId AND sendId = :senderId AND id <= COALESCE(:maxId, 9223372036854775807)")
    suspend fun markMessagesAsRead(chatId: String, ownerId: Long, senderId: Long, maxId: Long?)

    /**
     * Only non-deleted messages in this chat whose quoteMessageId equals the recalled id get the
     * new quote JSON.
     */
    @Query("UPDATE messages SET quoteMessageJson = :newQuoteMessageJson WHERE chatId = :chatId AND ownerId = :ownerId AND isDeleted = 0 AND quoteMessageId = :recalledMessageId")
    suspend fun updateQuoteMessageForRecall(chatId: String, ownerId: Long, recalledMessageId: Long, newQuoteMessageJson: String)
}
