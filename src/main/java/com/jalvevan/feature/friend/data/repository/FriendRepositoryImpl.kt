/*
 * Keeps the current user's friends and friend requests in step between FriendApi and the local
 * friend, request and chat DAOs. Operations that change server state call the API first and write
 * to the DAOs only when the response reports success, then return a Result. Reads and observers
 * use the DAOs alone. Every DAO call is scoped by the owner id from TokenManager, which is 0 when
 * no user id is stored. A full sync replaces the owner's rows with the server list and copies
 * friend fields into existing private chats, while push handlers parse JSON with Moshi and update
 * local rows without calling the API.
 */
package com.jalvevan.feature.friend.data.repository

import android.util.Log
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.FriendDao
import com.jalvevan.core.database.dao.FriendRequestDao
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.domain.model.Friend
import com.jalvevan.core.domain.model.FriendRequest
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.model.friend.FriendDndRequest
import com.jalvevan.core.network.model.friend.FriendResponse
import com.jalvevan.core.network.model.friend.FriendTopRequest
import com.jalvevan.core.network.model.friend.UpdateFriendRequest
import com.jalvevan.feature.friend.data.model.toDomain
import com.jalvevan.feature.friend.data.model.toEntity
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 好友和好友请求的Repository实现
 * 提供好友相关的数据操作
 * 
 * 数据流：
 * - 网络请求：调用API获取数据并同步到本地数据库
 * - 本地操作：直接读写本地数据库
 */
@Singleton
class FriendRepositoryImpl @Inject constructor(
    private val friendApi: FriendApi,
    private val friendDao: FriendDao,
    private val friendRequestDao: FriendRequestDao,
    private val chatDao: ChatDao,
    private val tokenManager: TokenManager,
    appStateManager: AppStateManager
) : FriendRepository {

    /**
     * Registers a syncer that runs the friend sync before the request sync; both Results are
     * dropped, so a failed friend sync does not stop the request sync.
     */
    init {
        appStateManager.registerFriendsSyncer {
            syncFriends()
            syncFriendRequests()
        }
    }
    
    /**
     * 获取当前用户ID
     */
    private fun getCurrentUserId(): Long {
        // Several methods below treat 0 as "not logged in" and return early.
        return tokenManager.getUserId() ?: 0L
    }
    
    /**
     * 更新所有私聊会话的显示名称、头像、免打扰、置顶和公司名称
     */
    private suspend fun updatePrivateChatInfo(ownerId: Long, friendList: List<FriendResponse>) {
        // Any exception here is caught and logged, so syncFriends still reports Success even if
        // the chat updates fail.
        try {
            val privateChats = chatDao.getPrivateChats(ownerId)
            for (chat in privateChats) {
                // Linear search per chat; chats whose target is not in the server list are left
                // untouched.
                val friend = friendList.find { it.id == chat.targetId } ?: continue
                val newShowName = friend.displayName
                // The thumbnail is preferred. For example, thumb "t.png" and headImage "h.png"
                // give "t.png", and a null thumb falls back to "h.png".
                val newHeadImage = friend.headImageThumb ?: friend.headImage
                // Each field is written only when it differs from the stored chat, which avoids
                // needless DAO writes.
                if (chat.showName != newShowName || chat.headImage != newHeadImage) {
                    chatDao.updateChatInfo(
                        chatId = chat.id,
                        ownerId = ownerId,
                        showName = newShowName,
                        headImage = newHeadImage
                    )
                }
                // A null isDnd from the server counts as false.
                val newIsDnd = friend.isDnd == true
                if (chat.isDnd != newIsDnd) {
                    chatDao.setDnd(chat.id, ownerId, newIsDnd)
                }
                if (chat.isTop != friend.isTop) {
                    // The current time is passed with the top flag, as setTop does below.
                    chatDao.setTop(chat.id, ownerId, friend.isTop, System.currentTimeMillis())
                }
                if (chat.companyName != friend.companyName) {
                    chatDao.setCompanyName(chat.id, ownerId, friend.companyName)
                }
            }
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友同步] 更新私聊会话失败", e)
        }
    }

    override suspend fun approveFriendRequest(requestId: Long): Result<Unit> {
        return handleFriendRequest(requestId, true)
    }

    override suspend fun deleteFriend(friendId: Long): Result<Unit> {
        val ownerId = getCurrentUserId()

        // The local row is removed only after the server confirms, so a failed API call leaves the
        // friend visible locally.
        return try {
            val response = friendApi.deleteFriend(friendId)
            if (!response.isSuccess) {
                Log.e("JalveVan", "[好友删除] 失败: ${response.message}")
                return Result.Error(Exception(response.message))
            }

            val deletedRows = friendDao.deleteFriend(friendId, ownerId)
            // The row count is logged, so a zero count shows the friend was not stored for this
            // owner.
            Log.w("JalveVan", "[好友删除] 本地软删除完成: ownerId=$ownerId, friendId=$friendId, rows=$deletedRows")
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友删除] 异常", e)
            Result.Error(e)
        }
    }

    override suspend fun deleteRequest(requestId: Long) {
        // Failures are only logged, and the caller gets no signal that the delete did not happen.
        try {
            friendRequestDao.deleteRequest(requestId, getCurrentUserId())
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友请求] 删除请求失败", e)
        }
    }

    override suspend fun getFriendById(friendId: Long): Friend? {
        // A DAO exception is turned into null, so the caller cannot tell an error from a missing
        // friend.
        return try {
            friendDao.getFriendById(friendId, getCurrentUserId())?.toDomain()
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getRequestById(requestId: Long): FriendRequest? {
        return try {
            friendRequestDao.getRequestById(requestId, getCurrentUserId())?.toDomain()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Shared by approveFriendRequest and rejectFriendRequest; accept selects both the API call and
     * the stored status.
     */
    override suspend fun handleFriendRequest(requestId: Long, accept: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        
        return try {
            val response = if (accept) {
                friendApi.approveFriendRequest(requestId)
            } else {
                friendApi.rejectFriendRequest(requestId)
            }

            if (!response.isSuccess) {
                return Result.Error(Exception(response.message))
            }

            // 更新请求状态：2=同意, 3=拒绝
            val newStatus = if (accept) 2 else 3
            // Runs only after the server accepted the decision, so local status never runs ahead
            // of the server.
            friendRequestDao.updateRequestStatus(requestId, userId, newStatus)

            // The Result of the friend sync is ignored, so approval still returns Success if that
            // sync fails.
            if (accept) {
                // 同意后同步好友列表
                syncFriends()
            }

            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun isWaitingApprove(userId: Long): Boolean {
        return try {
            val requests = friendRequestDao.getAllRequests(getCurrentUserId())
            // Matches requests sent to userId whose status is 1. Read errors give false.
            requests.any { it.recvId == userId && it.status == 1 }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The owner id is read once when the flow is built, so the flow keeps following that owner
     * even if the stored user changes later.
     */
    override fun observeFriendRequests(): Flow<List<FriendRequest>> {
        return friendRequestDao.observeAllRequests(getCurrentUserId())
            .map { list -> list.map { it.toDomain() } }
    }

    override fun observeFriends(): Flow<List<Friend>> {
        return friendDao.observeAllFriends(getCurrentUserId())
            .map { list -> list.map { it.toDomain() } }
    }

    override suspend fun recallFriendRequest(requestId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        
        return try {
            val response = friendApi.recallFriendRequest(requestId)
            if (!response.isSuccess) {
                return Result.Error(Exception(response.message))
            }

            // A recalled request is removed locally rather than given a new status.
            friendRequestDao.deleteRequest(requestId, userId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友请求] 撤回失败", e)
            Result.Error(e)
        }
    }

    override suspend fun rejectFriendRequest(requestId: Long): Result<Unit> {
        return handleFriendRequest(requestId, false)
    }

    override suspend fun setDnd(friendId: Long, isDnd: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        
        return try {
            val response = friendApi.setDnd(FriendDndRequest(friendId = friendId, isDnd = isDnd))
            if (!response.isSuccess) {
                return Result.Error(Exception(response.message))
            }

            // The friend row and the private chat are both updated so the two views agree.
            friendDao.setDnd(friendId, userId, isDnd)
            
            // 同步更新会话的免打扰状态
            val chatId = "PRIVATE_$friendId"
            chatDao.setDnd(chatId, userId, isDnd)
            
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun setTop(friendId: Long, isTop: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        
        return try {
            val response = friendApi.setTop(FriendTopRequest(friendId = friendId, isTop = isTop))
            if (!response.isSuccess) {
                Log.e("JalveVan", "[置顶] 失败: ${response.message}")
                return Result.Error(Exception(response.message))
            }

            friendDao.setTop(friendId, userId, isTop)
            
            val chatId = "PRIVATE_$friendId"
            chatDao.setTop(chatId, userId, isTop, System.currentTimeMillis())
            
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e("JalveVan", "[置顶] 异常", e)
            Result.Error(e)
        }
    }

    /**
     * 好友删除推送专用-本地软删除（不调用 API）
     */
    override suspend fun softDeleteFriendFromPush(friendId: Long): Int {
        val ownerId = getCurrentUserId()
        if (ownerId == 0L) {
            Log.w("JalveVan", "[好友删除-Push] 跳过：ownerId=0, friendId=$friendId")
            return 0
        }
        return try {
            val deletedRows = friendDao.deleteFriend(friendId, ownerId)
            Log.w("JalveVan", "[好友删除-Push] 本地软删除: ownerId=$ownerId, friendId=$friendId, rows=$deletedRows")
            deletedRows
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友删除-Push] 本地软删除失败: friendId=$friendId", e)
            0
        }
    }

    override suspend fun syncFriendRequests(): Result<Unit> {
        val userId = getCurrentUserId()
        if (userId == 0L) {
            Log.e("JalveVan", "[好友请求] 用户未登录，跳过")
            return Result.Error(Exception("用户未登录"))
        }
        
        return try {
            val response = friendApi.getFriendRequestList()
            val requests = response.data
            
            // A success flag with null data counts as failure, so local rows are never cleared
            // when there is nothing to replace them.
            if (!response.isSuccess || requests == null) {
                Log.e("JalveVan", "[好友请求] 失败: ${response.message}")
                return Result.Error(Exception(response.message))
            }

            // Clearing comes before the insert, so requests missing from the server list disappear
            // locally.
            friendRequestDao.clearAllByOwner(userId)

            val requestEntities = requests.map { it.toEntity(userId) }
            friendRequestDao.insertRequests(requestEntities)

            Log.i("JalveVan", "[校验-好友请求] 同步完成 请求数=${requestEntities.size}")
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友请求] 异常: ${e.message}", e)
            Result.Error(e)
        }
    }

    override suspend fun syncFriends(): Result<Unit> {
        val userId = getCurrentUserId()
        if (userId == 0L) {
            Log.e("JalveVan", "[好友同步] 用户未登录，跳过")
            return Result.Error(Exception("用户未登录"))
        }
        
        return try {
            val response = friendApi.getFriendList()
            val friends = response.data
            
            if (!response.isSuccess || friends == null) {
                Log.e("JalveVan", "[好友同步] 失败: ${response.message}")
                return Result.Error(Exception(response.message))
            }

            // Same clear-then-insert replacement as syncFriendRequests, scoped to this owner.
            friendDao.clearAllByOwner(userId)

            val friendEntities = friends.map { it.toEntity(userId) }
            friendDao.insertFriends(friendEntities)
            
            // 更新所有私聊会话的聊天信息
            updatePrivateChatInfo(userId, friends)

            Log.i("JalveVan", "[校验-好友同步] 同步完成 好友数=${friendEntities.size}")
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友同步] 异常: ${e.message}", e)
            Result.Error(e)
        }
    }

    /**
     * 根据新好友通知更新本地数据
     */
    override suspend fun addFriendFromJson(friendJson: String): Long? {
        val ownerId = getCurrentUserId()
        if (ownerId == 0L) return null

        return try {
            // A new Moshi instance and adapter are built on each call.
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(FriendResponse::class.java)
            // JSON that decodes to null returns null. Malformed JSON throws and is caught below,
            // so it also returns null.
            val friend = adapter.fromJson(friendJson) ?: return null

            // 插入好友
            val friendEntity = friend.toEntity(ownerId)
            // Only name and avatar are pushed to the chat here; do-not-disturb, top and company
            // name wait for the next full sync.
            friendDao.insertFriend(friendEntity)

            // 同时更新私聊会话的聊天信息
            val chatId = ChatEntity.createChatId(ChatEntity.TYPE_PRIVATE, friend.id)
            chatDao.updateChatInfo(
                chatId = chatId,
                ownerId = ownerId,
                showName = friend.displayName,
                headImage = friend.headImageThumb ?: friend.headImage
            )

            // The returned id lets the caller act on the new friend; null means not logged in, or
            // a parse or save failure.
            friend.id
        } catch (e: Exception) {
            Log.e("JalveVan", "[新好友] 解析或保存失败: $friendJson", e)
            null
        }
    }

    override suspend fun updateFriendInfo(friendId: Long, nickName: String?, headImage: String?) {
        val ownerId = getCurrentUserId()
        if (ownerId == 0L) return

        try {
            val existFriend = friendDao.getFriendById(friendId, ownerId) ?: return

            // A null argument keeps the stored value. For example, nickName null with headImage
            // "b.png" over stored "a.png" changes only the avatar.
            val newNickName = nickName ?: existFriend.nickName
            val newHeadImage = headImage ?: existFriend.headImage

            // When nothing differs, no write is made, so a repeated push does not rewrite the row.
            if (existFriend.nickName != newNickName || existFriend.headImage != newHeadImage) {
                val updatedFriend = existFriend.copy(
                    nickName = newNickName,
                    headImage = newHeadImage
                )
                friendDao.updateFriend(updatedFriend)
            }
        } catch (e: Exception) {
            Log.e("JalveVan", "[updateFriendInfo] 更新好友信息失败: friendId=$friendId", e)
        }
    }

    override suspend fun updateOnlineStatusFromPush(content: String) {
        val ownerId = getCurrentUserId()
        if (ownerId == 0L) return

        try {
            // Blank content returns before parsing; other parse failures are logged with the
            // content.
            if (content.isBlank()) return

            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(OnlineStatusPush::class.java)
            val onlineStatusPush = adapter.fromJson(content) ?: return

            // Updates the row for the pushed userId under the current owner with the pushed online
            // flag.
            friendDao.updateOnlineStatus(
                onlineStatusPush.userId,
                ownerId,
                onlineStatusPush.online
            )
        } catch (e: Exception) {
            Log.e("JalveVan", "[好友在线状态] 解析或更新失败: content=$content", e)
        }
    }

    override suspend fun updateRemark(friendId: Long, remark: String?): Result<Unit> {
        val userId = getCurrentUserId()
        
        return try {
            // A null remark is sent to the server and stored locally the same way, unchanged.
            val response = friendApi.updateFriend(UpdateFriendRequest(friendId = friendId, remarkNickName = remark))
            if (!response.isSuccess) {
                return Result.Error(Exception(response.message))
            }

            // Runs only after the server accepts the remark, like the other settings.
            friendDao.updateRemark(friendId, userId, remark)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
