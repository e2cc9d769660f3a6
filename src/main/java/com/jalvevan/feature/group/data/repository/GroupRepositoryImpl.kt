/*
 * Keeps the signed-in user's groups, group members and group chat rows in the local DAOs in step
 * with the server group API. Most write methods call the API first and change local rows only
 * after a successful response; a failed response becomes Result.Error with the server message, and
 * caught exceptions become Result.Error too. Every DAO call passes the current user id, so local
 * rows are scoped per user, and reads are DAO flows mapped to domain models. syncGroups replaces
 * the user's whole group list and fills in missing member counts in a background coroutine.
 * updateGroupChatInfo then copies group name, avatar, do-not-disturb and pin state onto the
 * matching chat rows.
 */
package com.jalvevan.feature.group.data.repository

import android.util.Log
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.database.dao.ChatDao
import com.jalvevan.core.database.dao.GroupDao
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.core.database.entity.ChatEntity
import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.network.api.GroupApi
import com.jalvevan.core.network.model.common.BizTokenDto
import com.jalvevan.core.network.model.group.AllowInviteRequest
import com.jalvevan.core.network.model.group.AllowShareCardRequest
import com.jalvevan.core.network.model.group.CreateGroupRequest
import com.jalvevan.core.network.model.group.GroupDndRequest
import com.jalvevan.core.network.model.group.GroupJoinByTokenRequest
import com.jalvevan.core.network.model.group.GroupResponse
import com.jalvevan.core.network.model.group.GroupTopRequest
import com.jalvevan.core.network.model.group.InviteMembersRequest
import com.jalvevan.core.network.model.group.JoinGroupRequest
import com.jalvevan.core.network.model.group.ManagerRequest
import com.jalvevan.core.network.model.group.MuteAllRequest
import com.jalvevan.core.network.model.group.MuteMembersRequest
import com.jalvevan.core.network.model.group.RemoveMembersRequest
import com.jalvevan.core.network.model.group.UpdateGroupRequest
import com.jalvevan.feature.group.data.model.effectiveId
import com.jalvevan.feature.group.data.model.toDomain
import com.jalvevan.feature.group.data.model.toDomainMessage
import com.jalvevan.feature.group.data.model.toEntity
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.feature.group.domain.repository.GroupTopMessagePayload
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One log tag for every message in this repository, so the whole group sync trail can be filtered
 * together.
 */
private const val TAG = "JalveVan"

/**
 * Singleton, so the single background scope and the single syncer registered in init are shared by
 * every caller.
 */
@Singleton
class GroupRepositoryImpl @Inject constructor(
    internal val groupApi: GroupApi,
    internal val groupDao: GroupDao,
    private val chatDao: ChatDao,
    private val messageDao: MessageDao,
    private val messageCacheManager: MessageCacheManager,
    private val tokenManager: TokenManager,
    private val globalStateManager: GlobalStateManager,
    appStateManager: AppStateManager
) : GroupRepository {

    /**
     * Registers syncGroups with AppStateManager, so code outside this class can start a full group
     * sync without holding a reference to this repository.
     */
    init {
        // 注册到AppStateManager，在需要时调用
        appStateManager.registerGroupsSyncer {
            // The Result of syncGroups is not used here; failures are only logged inside
            // syncGroups.
            syncGroups()
        }
    }

    /**
     * SupervisorJob keeps one failed member-backfill coroutine from cancelling the scope or its
     * sibling backfills; Default dispatcher runs them off the caller's coroutine.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Batch size for the member-count backfill in syncGroups: at most this many member-list
     * requests run at once. With 7 groups to fill, the batches are 3, 3 and 1.
     */
    internal val memberBackfillParallelism = 3

    /**
     * Falls back to 0 when no user id is stored. refreshGroupInfo, syncGroups and
     * upsertGroupFromPush treat 0 as not logged in; the other methods use it as given.
     */
    private fun getCurrentUserId(): Long = tokenManager.getUserId() ?: 0

    /**
     * Copies group data onto the user's existing group chat rows and never creates chats. Any
     * exception is logged and swallowed, so callers carry on with their own success path.
     */
    private suspend fun updateGroupChatInfo(userId: Long, groups: List<GroupResponse>) {
        try {
            val groupChats = chatDao.getGroupChats(userId)
            groupChats.forEach { chat ->
                val group = groups.find { it.id == chat.targetId }
                if (group != null) {
                    val displayName = group.displayName
                    // Prefers the thumbnail, falling back to the full head image when the
                    // thumbnail is null.
                    val headImage = group.headImageThumb ?: group.headImage
                    
                    // 只更新有变化的字段，避免不必要的数据库写入
                    if (chat.showName != displayName || chat.headImage != headImage) {
                        // Name and avatar are written together, even when only one of them
                        // changed.
                        chatDao.updateChatInfo(chat.id, userId, displayName, headImage)
                    }
                    
                    // 同步免打扰状态
                    val isDnd = group.isDnd == true
                    if (chat.isDnd != isDnd) {
                        chatDao.setDnd(chat.id, userId, isDnd)
                    }
                    
                    // 同步置顶状态
                    val isTop = group.isTop == true
                    if (chat.isTop != isTop) {
                        // Passes the current time with the new pin state; the write happens only
                        // when the state actually flips.
                        chatDao.setTop(chat.id, userId, isTop, System.currentTimeMillis())
                    }
                }
            }
        } catch (e: Exception) {
            // Logged and swallowed so that a chat update failure never turns a successful group
            // operation into an error.
            Log.e(TAG, "[群聊同步] 更新会话失败", e)
        }
    }

    override suspend fun addManagers(groupId: Long, userIds: List<Long>): Result<Unit> {
        return try {
            val response = groupApi.addManagers(ManagerRequest(groupId, userIds))
            if (response.isSuccess) {
                // Re-fetches the whole member list instead of setting manager flags locally. Its
                // Result is ignored, so this method still returns success if that sync fails.
                syncGroupMembers(groupId)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun clearChatHistory(groupId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        // The group chat id is built from the group type and the group id, the same way setDnd,
        // setTop and updateGroup build it.
        val chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId)
        return try {
            // Clears only local history; no API call is made. Messages are deleted from the
            // database before the in-memory cache so that a cache reload cannot bring deleted rows
            // back.
            messageDao.deleteMessagesByChatId(chatId, userId)
            messageCacheManager.clearChat(chatId, userId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "[群聊记录] 清空失败", e)
            Result.Error(e)
        }
    }

    override suspend fun createGroup(
        name: String,
        headImage: String?,
        headImageThumb: String?,
        ownerId: Long?
    ): Result<Long> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.createGroup(
                CreateGroupRequest(
                    name,
                    headImage,
                    headImageThumb,
                    ownerId
                )
            )

            val body = response.data
            // Success also needs a body, because the new group id is read from it; a success
            // without data becomes Result.Error.
            if (response.isSuccess && body != null) {
                val entity = body.toEntity(userId)
                groupDao.insertGroup(entity)
                // 拉取成员列表
                syncGroupMembers(body.id)
                Result.Success(body.id)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun dismissGroup(groupId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.dismissGroup(groupId)
            if (response.isSuccess) {
                // The local group row is deleted only after the server confirms the dismissal.
                groupDao.deleteGroup(groupId, userId)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun generateGroupCardToken(groupId: Long): Result<BizTokenDto> {
        return try {
            val response = groupApi.generateGroupCardToken(groupId)
            val body = response.data
            if (response.isSuccess && body != null) {
                // The token is returned as received and nothing is stored locally.
                Result.Success(body)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun generateGroupQrcodeToken(groupId: Long): Result<BizTokenDto> {
        return try {
            val response = groupApi.generateGroupQrcodeToken(groupId)
            val body = response.data
            if (response.isSuccess && body != null) {
                // Same pass-through as the card token: the server body is returned and nothing is
                // stored locally.
                Result.Success(body)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getGroupById(groupId: Long): Result<Group?> {
        return try {
            val userId = getCurrentUserId()
            val entity = groupDao.getGroupById(groupId, userId)
            // Local lookup only, with no network call; a group that is not cached gives
            // Success(null), not an error.
            Result.Success(entity?.toDomain())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getGroupInfoFromApi(groupId: Long): Result<GroupTopMessagePayload> {
        return try {
            // Reads fresh group info just for its pinned message and pinned link; nothing is
            // written to the database here.
            val response = groupApi.getGroupInfo(groupId)
            if (response.isSuccess && response.data != null) {
                val userId = getCurrentUserId()
                val group = response.data!!

                val topMessage = group.topMessage
                // An explicit topMessageId wins. Without one, the id comes from the embedded
                // message through effectiveId, and it stays null when neither is present.
                val topMessageId = group.topMessageId ?: topMessage?.effectiveId()

                // The message is converted against this group's chat id and the current user, so
                // it can be shown like a normal chat message.
                val message = topMessage?.toDomainMessage(
                    chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId),
                    currentUserId = userId
                )
                Result.Success(
                    GroupTopMessagePayload(
                        messageId = topMessageId,
                        message = message,
                        pinnedLinkTitle = group.pinnedLinkTitle,
                        pinnedLinkUrl = group.pinnedLinkUrl
                    )
                )
            } else {
                // A failed response is reported as success with an empty payload, so callers see
                // "no pinned message" rather than an error; only exceptions yield Result.Error.
                Result.Success(GroupTopMessagePayload())
            }
        } catch (e: Exception) {
            Log.e(TAG, "[置顶消息] 请求失败: groupId=$groupId", e)
            Result.Error(e)
        }
    }

    override suspend fun hideTopMessage(groupId: Long): Result<Unit> {
        return try {
            val response = groupApi.hideTopMessage(groupId)
            if (response.isSuccess) {
                // Passing null tells listeners the pinned message is gone, so open group screens
                // can drop it without re-fetching. removeTopMessage and setTopMessage do not send
                // this notice.
                globalStateManager.notifyGroupTopMessageChanged(groupId, null)
                Result.Success(Unit)
            } else {
                // Uses a fixed fallback text when the server sends no message.
                Result.Error(Exception(response.message ?: "隐藏置顶消息失败"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群置顶消息] 隐藏失败", e)
            Result.Error(e)
        }
    }

    override suspend fun inviteMembers(groupId: Long, userIds: List<Long>): Result<Unit> {
        return try {
            val response = groupApi.inviteMembers(
                InviteMembersRequest(groupId, userIds)
            )
            if (response.isSuccess) {
                // As in addManagers, the whole member list is re-fetched and its sync result is
                // ignored.
                syncGroupMembers(groupId)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun joinGroup(groupId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.joinGroup(JoinGroupRequest(groupId))
            val responseData = response.data
            // The joined group's data in the response is required, because it is stored locally
            // and used to update the chat row.
            if (response.isSuccess && responseData != null) {
                groupDao.insertGroup(responseData.toEntity(userId))
                // 拉取成员列表
                syncGroupMembers(groupId)
                // The chat row is updated before notifyRefreshChats below, so the refreshed chat
                // list already shows the group's name and avatar.
                updateGroupChatInfo(userId, listOf(responseData))
                // 通知群列表页刷新
                globalStateManager.notifyRefreshGroups()
                // 通知聊天列表刷新
                globalStateManager.notifyRefreshChats()
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override fun observeGroupMembers(groupId: Long): Flow<List<GroupMember>> {
        // The user id is read once, when the flow is built; if the user changes later, this flow
        // keeps reading the old user's rows.
        return groupDao.observeGroupMembers(groupId, getCurrentUserId()).map {
            entities -> entities.map { it.toDomain() }
        }
    }

    override fun observeGroupMembersIncludingQuit(groupId: Long): Flow<List<GroupMember>> {
        // Same mapping as observeGroupMembers, but built on the DAO query that keeps members who
        // have quit.
        return groupDao.observeGroupMembersIncludingQuit(groupId, getCurrentUserId()).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeGroups(): Flow<List<Group>> {
        // The user id is fixed when the flow is created, the same as in the member flows.
        return groupDao.observeAllGroups(getCurrentUserId()).map {
            entities -> entities.map { it.toDomain() }
        }
    }

    override suspend fun quitGroup(groupId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.quitGroup(groupId)
            if (response.isSuccess) {
                // The local quit is applied only after the server accepts it.
                groupDao.quitGroup(groupId, userId)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * 刷新群信息（从API重新拉取并更新本地缓存）
     */
    override suspend fun refreshGroupInfo(groupId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        // Refuses to run without a user, so rows are never written under user id 0.
        if (userId == 0L) {
            Log.e(TAG, "[群信息刷新] 用户未登录，跳过 groupId=$groupId")
            return Result.Error(IllegalStateException("User not logged in"))
        }

        return try {
            val response = groupApi.getGroupInfo(groupId)
            val group = response.data

            if (response.isSuccess && group != null) {
                // Writes the group with the same insertGroup call used by join and push, then
                // refreshes the chat row from the same response.
                groupDao.insertGroup(group.toEntity(userId))
                updateGroupChatInfo(userId, listOf(group))
                // 通知聊天列表刷新
                globalStateManager.notifyRefreshChats()
                Result.Success(Unit)
            } else {
                Log.e(TAG, "[群信息刷新] 失败: groupId=$groupId message=${response.message}")
                // Uses a fixed fallback text when the server sends no message.
                Result.Error(Exception(response.message ?: "load group info failed"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群信息刷新] 异常: groupId=$groupId, error=${e.message}", e)
            Result.Error(e)
        }
    }

    override suspend fun removeManagers(groupId: Long, userIds: List<Long>): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.removeManagers(ManagerRequest(groupId, userIds))
            if (response.isSuccess) {
                // Clears the manager flag locally, one member at a time, instead of re-syncing the
                // list; addManagers does the opposite.
                userIds.forEach { uid ->
                    groupDao.setMemberManager(groupId, uid, userId, false)
                }
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun removeMembers(groupId: Long, userIds: List<Long>): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.removeMembers(RemoveMembersRequest(groupId, userIds))
            if (response.isSuccess) {
                // Deletes each removed member locally, one at a time.
                userIds.forEach { uid ->
                    groupDao.deleteGroupMember(groupId, uid, userId)
                }
                // The count is recomputed from the remaining local rows, not from the request. A
                // group with 10 cached members minus 2 removed stores 8.
                val count = groupDao.getGroupMemberCount(groupId, userId)
                groupDao.updateGroupMemberCount(groupId, userId, count)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun removeTopMessage(groupId: Long): Result<Unit> {
        return try {
            val response = groupApi.removeTopMessage(groupId)
            if (response.isSuccess) {
                Result.Success(Unit)
            } else {
                // Only the server state changes; no local row or global notice is updated, unlike
                // hideTopMessage.
                Result.Error(Exception(response.message ?: "移除置顶消息失败"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群置顶消息] 移除失败", e)
            Result.Error(e)
        }
    }

    override suspend fun setAllMute(groupId: Long, isMuted: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.muteAll(MuteAllRequest(groupId, isMuted))
            if (response.isSuccess) {
                // The local all-mute flag is written only after the server accepts it.
                groupDao.setGroupAllMuted(groupId, userId, isMuted)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun setAllowInvite(groupId: Long, isAllow: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.setAllowInvite(AllowInviteRequest(groupId, isAllow))
            if (response.isSuccess) {
                // The local allow-invite flag is written only after the server accepts it.
                groupDao.setGroupAllowInvite(groupId, userId, isAllow)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun setAllowShareCard(groupId: Long, isAllow: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.setAllowShareCard(AllowShareCardRequest(groupId, isAllow))
            if (response.isSuccess) {
                // The local allow-share-card flag is written only after the server accepts it.
                groupDao.setGroupAllowShareCard(groupId, userId, isAllow)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun setDnd(groupId: Long, isDnd: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.setDnd(GroupDndRequest(groupId, isDnd))
            if (response.isSuccess) {
                // Updates both the group row and the group chat row, so the group list and the
                // chat list agree without a full sync.
                groupDao.setDnd(groupId, userId, isDnd)
                val chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId)
                chatDao.setDnd(chatId, userId, isDnd)
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群聊免打扰] 异常", e)
            Result.Error(e)
        }
    }

    override suspend fun setMemberMute(groupId: Long, userId: Long, isMuted: Boolean): Result<Unit> {
        // A single member is sent as a one-item list through the batch path.
        return setMembersMute(groupId, listOf(userId), isMuted)
    }

    /**
     * Sends all members in one request; on success each listed member's muted flag is set locally
     * under the current user.
     */
    suspend fun setMembersMute(groupId: Long, userIds: List<Long>, isMuted: Boolean): Result<Unit> {
        val currentUserId = getCurrentUserId()
        return try {
            val response = groupApi.muteMembers(MuteMembersRequest(groupId, userIds, isMuted))
            if (response.isSuccess) {
                userIds.forEach { uid ->
                    groupDao.setMemberMuted(groupId, uid, currentUserId, isMuted)
                }
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun setTop(groupId: Long, isTop: Boolean): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.setTop(GroupTopRequest(groupId, isTop))
            if (response.isSuccess) {
                // 同步更新本地群信息
                groupDao.setTop(groupId, userId, isTop)
                // 同步更新本地会话置顶状态
                val chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId)
                // The current time is passed with the new pin state for the chat row.
                chatDao.setTop(chatId, userId, isTop, System.currentTimeMillis())
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群聊置顶] 异常", e)
            Result.Error(e)
        }
    }

    override suspend fun setTopMessage(groupId: Long, messageId: Long): Result<Unit> {
        return try {
            // Sets the pinned message on the server only; callers must fetch it again through
            // getGroupInfoFromApi to see it locally.
            val response = groupApi.setTopMessage(groupId, messageId)
            if (response.isSuccess) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message ?: "设置置顶消息失败"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群置顶消息] 设置失败", e)
            Result.Error(e)
        }
    }

    override suspend fun syncGroupMembers(groupId: Long): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.getGroupMembers(groupId)
            val responseData = response.data
            if (response.isSuccess && responseData != null) {
                // Member rows are keyed by group and current user; existing local members that the
                // server no longer lists are not deleted here.
                val entities = responseData.map { it.toEntity(groupId, userId) }
                groupDao.insertGroupMembers(entities)
                // 更新群成员数量
                val count = groupDao.getGroupMemberCount(groupId, userId)
                groupDao.updateGroupMemberCount(groupId, userId, count)
                Result.Success(Unit)
            } else {
                Log.e(TAG, "[群成员同步] 失败: ${response.message}")
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群成员同步] 异常: ${e.message}")
            Result.Error(e)
        }
    }

    override suspend fun syncGroups(): Result<Unit> {
        val userId = getCurrentUserId()
        // Refuses to sync without a user, so rows are never written under user id 0 and the clear
        // below cannot target user 0.
        if (userId == 0L) {
            Log.e(TAG, "[群聊同步] 用户未登录，跳过")
            return Result.Error(Exception("用户未登录"))
        }
        
        val startTime = System.currentTimeMillis()
        return try {
            val response = groupApi.getGroupList()

            val responseData = response.data
            if (response.isSuccess && responseData != null) {
                val apiCost = System.currentTimeMillis() - startTime
                
                // 0. 清空当前用户的本地群数据
                groupDao.clearAllGroupsByOwner(userId)
                
                // 1. 转换并插入群信息
                val groups = responseData.map { it.toEntity(userId) }
                
                // All groups are inserted in one call, before the member-count pass reads their
                // memberCount.
                groupDao.insertGroups(groups)

                // 2. 刷新群成员数量
                val memberCountStartTime = System.currentTimeMillis()
                val needSync = mutableListOf<Long>()
                // Groups whose count came from the API are written right away; the rest wait for a
                // background fetch. With counts 5, 0, 12 and 0, two counts are written and two
                // group ids go to needSync.
                groups.forEach { g ->
                    if (g.memberCount > 0) {
                        groupDao.updateGroupMemberCount(g.id, userId, g.memberCount)
                    } else {
                        // API 未携带成员数，交由后台异步补齐
                        needSync.add(g.id)
                    }
                }
                val memberCountCost = System.currentTimeMillis() - memberCountStartTime
                Log.d(TAG, "[群聊同步] 群成员数首轮写入完成: groups=${groups.size}, backfillPending=${needSync.size}, cost=${memberCountCost}ms")

                if (needSync.isNotEmpty()) {
                    // Started in the class scope and not awaited, so syncGroups returns success
                    // before the backfill finishes and the counts arrive later.
                    scope.launch {
                        // 按并行度分批拉取成员列表并补齐成员数
                        needSync.chunked(memberBackfillParallelism).forEach { batch ->
                            batch.map { groupId ->
                                async {
                                    try {
                                        val membersResponse = groupApi.getGroupMembers(groupId)
                                        val members = membersResponse.data
                                        // A failed member response is skipped without logging and
                                        // that group keeps its count of zero.
                                        if (membersResponse.isSuccess && members != null) {
                                            groupDao.insertGroupMembers(members.map { it.toEntity(groupId, userId) })
                                            // Here the count is the size of the fetched member
                                            // list, unlike syncGroupMembers, which recounts local
                                            // rows.
                                            groupDao.updateGroupMemberCount(groupId, userId, members.size)
                                        }
                                    } catch (e: Exception) {
                                        // Exceptions are caught per group, so one failing group
                                        // neither stops its batch nor cancels the scope.
                                        Log.e(TAG, "[群聊同步] 群成员数补齐失败: groupId=$groupId", e)
                                    }
                                }
                            }.awaitAll()
                        }
                    }
                }
                
                // 更新会话中的群名称和头像
                val chatUpdateStartTime = System.currentTimeMillis()
                // Uses the raw responses rather than the entities, because updateGroupChatInfo
                // reads response fields such as displayName, isDnd and isTop.
                updateGroupChatInfo(userId, responseData)

                Log.d(TAG, "[群聊同步] 更新会话信息完成: cost=${System.currentTimeMillis() - chatUpdateStartTime}ms, total=${System.currentTimeMillis() - startTime}ms")

                Log.i(TAG, "[校验-群聊同步] 同步完成 群数=${groups.size}")
                
                Result.Success(Unit)
            } else {
                Log.e(TAG, "[群聊同步] 失败: ${response.message}")
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Log.e(TAG, "[群聊同步] 异常: ${e.message}", e)
            Result.Error(e)
        }
    }

    override suspend fun updateGroup(
        groupId: Long,
        name: String?,
        notice: String?,
        headImage: String?,
        headImageThumb: String?,
        remarkGroupName: String?,
        remarkNickName: String?,
        pinnedLinkTitle: String?,
        pinnedLinkUrl: String?
    ): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.updateGroup(
                UpdateGroupRequest(
                    id = groupId,
                    name = name,
                    headImage = headImage,
                    headImageThumb = headImageThumb,
                    notice = notice,
                    remarkGroupName = remarkGroupName,
                    remarkNickName = remarkNickName,
                    pinnedLinkTitle = pinnedLinkTitle,
                    pinnedLinkUrl = pinnedLinkUrl
                )
            )
            val updated = response.data
            if (response.isSuccess && updated != null) {
                // Uses updateGroup rather than insertGroup, writing the server's updated copy of
                // the group.
                groupDao.updateGroup(updated.toEntity(userId))

                // 同步更新会话：使用群备注名和群头像
                val chatId = ChatEntity.createChatId(ChatEntity.TYPE_GROUP, groupId)
                // The chat name tries the group remark (only when non-empty), then showGroupName,
                // then name, then an empty string. A remark of "" with showGroupName "Team" gives
                // "Team".
                val chatShowName = updated.remarkGroupName?.takeIf { it.isNotEmpty() }
                    ?: updated.showGroupName
                    ?: updated.name
                    ?: ""
                val chatHeadImage = updated.headImageThumb ?: updated.headImage
                // Unlike updateGroupChatInfo, this writes name and avatar without checking whether
                // they changed.
                chatDao.updateChatInfo(chatId, userId, chatShowName, chatHeadImage)

                globalStateManager.notifyRefreshChats()
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun upsertGroupFromPush(json: String): Result<Unit> {
        val userId = getCurrentUserId()
        if (userId == 0L) return Result.Error(IllegalStateException("User not logged in"))
        return try {
            // A parse exception and a null parse result both end in the same "Invalid group json"
            // error, returned at once through the elvis.
            val group = try {
                JsonUtils.moshi.adapter(GroupResponse::class.java).fromJson(json)
            } catch (e: Exception) {
                null
            } ?: return Result.Error(IllegalArgumentException("Invalid group json"))

            // Only the group row is written; chat rows, members and global notices are left as
            // they are.
            groupDao.insertGroup(group.toEntity(userId))
            Result.Success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "[GROUP_NEW] upsertGroupFromPush failed: ${e.message}", e)
            Result.Error(e)
        }
    }

    /**
     * Token-based join: the same local steps as joinGroup by id, but the request carries the
     * invite token.
     */
    override suspend fun joinGroup(groupId: Long, token: BizTokenDto): Result<Unit> {
        val userId = getCurrentUserId()
        return try {
            val response = groupApi.joinGroup(GroupJoinByTokenRequest(groupId, token))
            val joined = response.data
            if (response.isSuccess && joined != null) {
                groupDao.insertGroup(joined.toEntity(userId))
                // 新加入群立即拉取成员列表
                syncGroupMembers(groupId)
                updateGroupChatInfo(userId, listOf(joined))
                // Groups are notified before chats, the same order as joinGroup by id.
                globalStateManager.notifyRefreshGroups()
                globalStateManager.notifyRefreshChats()
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
