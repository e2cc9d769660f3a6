package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvevan.core.database.entity.FavoriteEntity
import kotlinx.coroutines.flow.Flow

/**
 * Locally stored favorites of one owner.
 */
@Dao
interface FavoriteDao {

    /**
     * An id of 0 lets SQLite assign the next id. A second favorite of the same (ownerId, chatId,
     * messageId) replaces the first, because of the unique index.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(favorite: FavoriteEntity)

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE ownerId = :ownerId AND chatId = :chatId AND messageId = :messageId)")
    suspend fun isFavorite(ownerId: Long, chatId: String, messageId: Long): Boolean

    @Query("DELETE FROM favorites WHERE ownerId = :ownerId AND chatId = :chatId AND messageId = :messageId")
    suspend fun removeFavorite(ownerId: Long, chatId: String, messageId: Long)

    @Query("DELETE FROM favorites WHERE ownerId = :ownerId AND id IN (:favoriteIds)")
    suspend fun removeFavoritesByIds(ownerId: Long, favoriteIds: List<Long>)

    @Query("SELECT * FROM favorites WHERE ownerId = :ownerId AND id = :favoriteId")
    suspend fun getFavoriteById(ownerId: Long, favoriteId: Long): FavoriteEntity?

    /**
     * Newest favorite first.
     */
    @Query("SELECT * FROM favorites WHERE ownerId = :ownerId ORDER BY createdAt DESC")
    fun observeFavorites(ownerId: Long): Flow<List<FavoriteEntity>>
}
