/*
 * Room access to saved chat drafts, scoped by owner: it writes or overwrites one draft, reads or
 * deletes one by chat, deletes all of an owner's drafts, and watches the owner's list.
 */
package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvevan.core.database.entity.DraftEntity
import kotlinx.coroutines.flow.Flow

/**
 * Unsent input per chat, kept across restarts; one row per chat and owner.
 */
@Dao
interface DraftDao {

    /**
     * REPLACE turns a save for a chat and owner that already has a draft into an overwrite instead
     * of a failed insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDraft(draft: DraftEntity)

    @Query("SELECT * FROM drafts WHERE chatId = :chatId AND ownerId = :ownerId")
    suspend fun getDraft(chatId: String, ownerId: Long): DraftEntity?

    @Query("DELETE FROM drafts WHERE chatId = :chatId AND ownerId = :ownerId")
    suspend fun deleteDraft(chatId: String, ownerId: Long)

    @Query("SELECT * FROM drafts WHERE ownerId = :ownerId ORDER BY updateTime DESC")
    fun observeDrafts(ownerId: Long): Flow<List<DraftEntity>>

    @Query("DELETE FROM drafts WHERE ownerId = :ownerId")
    suspend fun clearAllByOwner(ownerId: Long)
}
