/*
 * Reads and writes one owner's rows in the friends table. Inserts replace whole rows, and the
 * single-column updates change one field of a row matched by both id and ownerId. The two reads
 * hide rows whose deleted flag is set.
 */
package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalvevan.core.database.entity.FriendEntity
import kotlinx.coroutines.flow.Flow

/**
 * Every query is scoped by ownerId. Deleting a friend is a soft delete (deleted = 1); the reads
 * skip such rows.
 */
@Dao
interface FriendDao {

    /**
     * REPLACE overwrites a conflicting row whole, so values written earlier by the single-column
     * updates below are lost unless the new entity carries them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFriend(friend: FriendEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFriends(friends: List<FriendEntity>)

    @Update
    suspend fun updateFriend(friend: FriendEntity)

    /**
     * There is no deleted = 0 filter here, so a soft-deleted row is changed too; setTop, setDnd
     * and updateOnlineStatus behave the same way.
     */
    @Query("UPDATE friends SET remarkNickName = :remark WHERE id = :friendId AND ownerId = :ownerId")
    suspend fun updateRemark(friendId: Long, ownerId: Long, remark: String?)

    @Query("UPDATE friends SET isTop = :isTop WHERE id = :friendId AND ownerId = :ownerId")
    suspend fun setTop(friendId: Long, ownerId: Long, isTop: Boolean)

    @Query("UPDATE friends SET isDnd = :isDnd WHERE id = :friendId AND ownerId = :ownerId")
    suspend fun setDnd(friendId: Long, ownerId: Long, isDnd: Boolean)

    /**
     * Returns the number of rows marked deleted, 0 when the friend is unknown.
     */
    @Query("UPDATE friends SET deleted = 1 WHERE id = :friendId AND ownerId = :ownerId")
    suspend fun deleteFriend(friendId: Long, ownerId: Long): Int

    @Query("UPDATE friends SET online = :online WHERE id = :friendId AND ownerId = :ownerId")
    suspend fun updateOnlineStatus(friendId: Long, ownerId: Long, online: Boolean)

    /**
     * Returns null both for an unknown id and for a friend marked deleted.
     */
    @Query("SELECT * FROM friends WHERE id = :friendId AND ownerId = :ownerId AND deleted = 0")
    suspend fun getFriendById(friendId: Long, ownerId: Long): FriendEntity?

    @Query("SELECT * FROM friends WHERE ownerId = :ownerId AND deleted = 0 ORDER BY nickName ASC")
    fun observeAllFriends(ownerId: Long): Flow<List<FriendEntity>>

    /**
     * This is a hard delete, so rows already marked deleted are removed as well.
     */
    @Query("DELETE FROM friends WHERE ownerId = :ownerId")
    suspend fun clearAllByOwner(ownerId: Long)
}
