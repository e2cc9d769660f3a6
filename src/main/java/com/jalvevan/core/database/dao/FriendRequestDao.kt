/*
 * Stores one owner's friend requests. A batch insert replaces conflicting rows, and status changes
 * and deletes act on one request matched by id and ownerId. Reads come as a Flow or as a one-shot
 * list, both newest first.
 */
package com.jalvevan.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvevan.core.database.entity.FriendRequestEntity
import kotlinx.coroutines.flow.Flow

/**
 * Friend requests of one owner; the lists are newest first by createTime.
 */
@Dao
interface FriendRequestDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRequests(requests: List<FriendRequestEntity>)

    /**
     * Status is stored as given; an unknown id changes nothing.
     */
    @Query("UPDATE friend_requests SET status = :status WHERE id = :requestId AND ownerId = :ownerId")
    suspend fun updateRequestStatus(requestId: Long, ownerId: Long, status: Int)

    @Query("DELETE FROM friend_requests WHERE id = :requestId AND ownerId = :ownerId")
    suspend fun deleteRequest(requestId: Long, ownerId: Long)

    @Query("DELETE FROM friend_requests WHERE ownerId = :ownerId")
    suspend fun clearAllByOwner(ownerId: Long)

    @Query("SELECT * FROM friend_requests WHERE ownerId = :ownerId ORDER BY createTime DESC")
    fun observeAllRequests(ownerId: Long): Flow<List<FriendRequestEntity>>

    /**
     * Same query as observeAllRequests, but read once; requests with equal createTime come back in
     * no set order.
     */
    @Query("SELECT * FROM friend_requests WHERE ownerId = :ownerId ORDER BY createTime DESC")
    suspend fun getAllRequests(ownerId: Long): List<FriendRequestEntity>

    @Query("SELECT * FROM friend_requests WHERE id = :requestId AND ownerId = :ownerId")
    suspend fun getRequestById(requestId: Long, ownerId: Long): FriendRequestEntity?
}
