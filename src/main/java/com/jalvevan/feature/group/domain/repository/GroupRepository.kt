package com.jalvevan.feature.group.domain.repository

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.network.model.common.BizTokenDto

import kotlinx.coroutines.flow.Flow

/**
 * 群组仓库接口，定义了群组相关的所有操作，包括群信息管理、成员管理、群设置等。
 */
interface GroupRepository {
    // ========== 群信息管理 ==========

    /**
     * 创建群组
     *
     * @param name 群名称
     * @param headImage 群头像
     * @param headImageThumb 群头像缩略图
     * @param ownerId 群主ID，可为空
     * @return 群组ID
     */
    suspend fun createGroup(name: String, headImage: String?, headImageThumb: String?, ownerId: Long?): Result<Long>

    /**
     * 编辑群资料。
     */
    suspend fun updateGroup(
        groupId: Long,
        name: String?,
        notice: String?,
        headImage: String?,
        headImageThumb: String?,
        remarkGroupName: String?,
        remarkNickName: String?,
        pinnedLinkTitle: String?,
        pinnedLinkUrl: String?
    ): Result<Unit>

    /**
     * 解散群组（群主操作）
     *
     * @param groupId 群组ID
     * @return 解散结果
     */
    suspend fun dismissGroup(groupId: Long): Result<Unit>

    /**
     * 退出群组
     *
     * @param groupId 群组ID
     * @return 退出结果
     */
    suspend fun quitGroup(groupId: Long): Result<Unit>

    // ========== 群成员管理 ==========

    /**
     * 邀请成员
     *
     * @param groupId 群组ID
     * @param userIds 要邀请的用户ID列表
     * @return 邀请结果
     */
    suspend fun inviteMembers(groupId: Long, userIds: List<Long>): Result<Unit>

    /**
     * 移除成员
     *
     * @param groupId 群组ID
     * @param userIds 要移除的成员ID列表
     * @return 移除结果
     */
    suspend fun removeMembers(groupId: Long, userIds: List<Long>): Result<Unit>

    /**
     * 加入群组
     *
     * @param groupId 群组ID
     * @return 加入结果
     */
    suspend fun joinGroup(groupId: Long): Result<Unit>

    /**
     * 生成群二维码分享 token。
     */
    suspend fun generateGroupQrcodeToken(groupId: Long): Result<BizTokenDto>

    /**
     * Generates a share token for the group card. The result is a BizTokenDto, the same type that
     * generateGroupQrcodeToken returns and that joinGroup(groupId, token) accepts.
     */
    suspend fun generateGroupCardToken(groupId: Long): Result<BizTokenDto>

    /**
     * 凭 token 加入群组。
     */
    suspend fun joinGroup(groupId: Long, token: BizTokenDto): Result<Unit>

    /**
     * 设置成员禁言
     *
     * @param groupId 群组ID
     * @param userId 成员ID
     * @param isMuted 是否禁言
     * @return 操作结果
     */
    suspend fun setMemberMute(groupId: Long, userId: Long, isMuted: Boolean): Result<Unit>

    // ========== 群设置 ==========

    /**
     * 设置群置顶
     *
     * @param groupId 群组ID
     * @param isTop 是否置顶
     * @return 操作结果
     */
    suspend fun setTop(groupId: Long, isTop: Boolean): Result<Unit>

    /**
     * 设置群免打扰
     *
     * @param groupId 群组ID
     * @param isDnd 是否免打扰
     * @return 操作结果
     */
    suspend fun setDnd(groupId: Long, isDnd: Boolean): Result<Unit>

    /**
     * 设置群成员是否允许分享名片
     */
    suspend fun setAllowShareCard(groupId: Long, isAllow: Boolean): Result<Unit>

    /**
     * Sets whether group members may invite others. This is the invite counterpart of
     * setAllowShareCard.
     */
    suspend fun setAllowInvite(groupId: Long, isAllow: Boolean): Result<Unit>


    /**
     * 全员禁言
     *
     * @param groupId 群组ID
     * @param isMuted 是否全员禁言
     * @return 操作结果
     */
    suspend fun setAllMute(groupId: Long, isMuted: Boolean): Result<Unit>

    /**
     * 添加管理员
     *
     * @param groupId 群组ID
     * @param userIds 要添加为管理员的成员ID列表
     * @return 操作结果
     */
    suspend fun addManagers(groupId: Long, userIds: List<Long>): Result<Unit>

    /**
     * 移除管理员
     *
     * @param groupId 群组ID
     * @param userIds 要移除管理员的成员ID列表
     * @return 操作结果
     */
    suspend fun removeManagers(groupId: Long, userIds: List<Long>): Result<Unit>

    /**
     * 设置置顶消息
     *
     * @param groupId 群组ID
     * @param messageId 消息ID
     * @return 操作结果
     */
    suspend fun setTopMessage(groupId: Long, messageId: Long): Result<Unit>

    /**
     * 取消置顶消息
     *
     * @param groupId 群组ID
     * @return 操作结果
     */
    suspend fun removeTopMessage(groupId: Long): Result<Unit>

    /**
     * 收起置顶消息
     *
     * @param groupId 群组ID
     * @return 操作结果
     */
    suspend fun hideTopMessage(groupId: Long): Result<Unit>



    /**
     * Clears the chat history of the group.
     */
    suspend fun clearChatHistory(groupId: Long): Result<Unit>


    // ========== 数据查询 ==========

    /**
     * 获取群组列表
     *
     * @return 群组列表
     */
    fun observeGroups(): Flow<List<Group>>

    /**
     * 获取群成员列表
     *
     * @param groupId 群组ID
     * @return 成员列表
     */
    fun observeGroupMembersIncludingQuit(groupId: Long): Flow<List<GroupMember>>

    /**
     * Observes the member list of the group. It is the counterpart of
     * observeGroupMembersIncludingQuit, which by its name also keeps members who have quit. Choose
     * between the two by whether departed members should be shown.
     */
    fun observeGroupMembers(groupId: Long): Flow<List<GroupMember>>

    /**
     * 获取群组详情
     *
     * @param groupId 群组ID
     * @return 群组详情
     */
    suspend fun getGroupById(groupId: Long): Result<Group?>

    /**
     * 从服务器获取置顶消息与资料。
     */
    suspend fun getGroupInfoFromApi(groupId: Long): Result<GroupTopMessagePayload>

    /**
     * 同步群基础资料。
     */
    suspend fun refreshGroupInfo(groupId: Long): Result<Unit>

    /**
     * 同步群成员列表。
     */
    suspend fun syncGroupMembers(groupId: Long): Result<Unit>

    /**
     * 同步群组和成员数据
     *
     * @return 同步结果
     */
    suspend fun syncGroups(): Result<Unit>

    /**
     * 根据推送的群资料 JSON 写入群数据。
     */
    suspend fun upsertGroupFromPush(json: String): Result<Unit>
}
