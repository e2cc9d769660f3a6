/*
 * Contract for friend data with three kinds of members. Two Flow observers stream the friend and
 * request lists. Suspend operations that sync, change or delete friends and requests report their
 * outcome through Result<Unit>. Plain suspend helpers read single records or apply changes from
 * push content or JSON without a Result wrapper. AddFriendViewModel subscribes to observeFriends
 * and queries isWaitingApprove.
 */
package com.jalvevan.feature.friend.domain.repository

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.Friend
import com.jalvevan.core.domain.model.FriendRequest
import kotlinx.coroutines.flow.Flow

interface FriendRepository {

    fun observeFriends(): Flow<List<Friend>>

    fun observeFriendRequests(): Flow<List<FriendRequest>>

    suspend fun syncFriends(): Result<Unit>

    suspend fun syncFriendRequests(): Result<Unit>

    suspend fun handleFriendRequest(requestId: Long, accept: Boolean): Result<Unit>

    suspend fun approveFriendRequest(requestId: Long): Result<Unit>

    suspend fun rejectFriendRequest(requestId: Long): Result<Unit>

    suspend fun recallFriendRequest(requestId: Long): Result<Unit>

    suspend fun deleteFriend(friendId: Long): Result<Unit>

    /**
     * Returns a bare Boolean with no error channel, and AddFriendViewModel calls it once per
     * search result.
     */
    suspend fun isWaitingApprove(userId: Long): Boolean

    suspend fun updateRemark(friendId: Long, remark: String?): Result<Unit>

    suspend fun setTop(friendId: Long, isTop: Boolean): Result<Unit>

    suspend fun setDnd(friendId: Long, isDnd: Boolean): Result<Unit>

    suspend fun getFriendById(friendId: Long): Friend?

    suspend fun getRequestById(requestId: Long): FriendRequest?

    suspend fun deleteRequest(requestId: Long)

    suspend fun updateFriendInfo(friendId: Long, nickName: String?, headImage: String?)

    suspend fun softDeleteFriendFromPush(friendId: Long): Int

    suspend fun addFriendFromJson(friendJson: String): Long?

    suspend fun updateOnlineStatusFromPush(content: String)
}
