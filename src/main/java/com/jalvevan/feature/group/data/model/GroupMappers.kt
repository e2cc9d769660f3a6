/*
 * Converts group-chat data between network responses, database entities and domain models. Group
 * and member responses become entities stamped with the current user's ID as owner, and those
 * entities later become domain objects. Top-message responses go straight to domain messages.
 * Along the way, missing optional fields fall back to fixed defaults.
 */
package com.jalvevan.feature.group.data.model

import com.jalvevan.core.database.entity.GroupEntity
import com.jalvevan.core.database.entity.GroupMemberEntity
import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.network.model.group.GroupMemberResponse
import com.jalvevan.core.network.model.group.GroupResponse
import com.jalvevan.core.network.model.group.GroupTopMessageResponse

/**
 * 群聊模块 Mapper：
 *   - Network → Domain
 *   - Network → Entity / Entity → Domain
 */

/**
 * 置顶消息 ID：优先用 id，缺失时用 messageId，两边都没有则返回 null。 */
fun GroupTopMessageResponse.effectiveId(): Long? = id ?: messageId

/**
 * 将群聊历史/置顶消息 DTO 转为客户端 [Message] 领域模型. [chatId] 为本地会话 ID，[currentUserId] 用于判定 isSelf. */
fun GroupTopMessageResponse.toDomainMessage(chatId: String, currentUserId: Long): Message? {
    // Any one of a missing id (neither id nor messageId), type or content makes the whole
    // conversion return null rather than a partial message.
    val id = effectiveId() ?: return null
    val type = this.type ?: return null
    val content = this.content ?: return null
    // A missing sender becomes 0, so selfSend is false unless currentUserId is also 0.
    val sendId = this.sendId ?: 0L
    val sendTime = this.sendTime ?: 0L
    // A null status is passed to fromValue as 0.
    val status = MessageStatus.fromValue(this.status ?: 0)

    return Message(
        id = id,
        chatId = chatId,
        sendId = sendId,
        recvId = this.recvId,
        groupId = this.groupId,
        type = type,
        content = content,
        sendTime = sendTime,
        status = status,
        selfSend = sendId == currentUserId,
        readedCount = this.readedCount ?: 0,
        receipt = this.receipt ?: false,
        senderName = this.sendNickName,
        senderAvatar = this.sendHeadImage
    )
}

/**
 * The entity's ownerId holds the local user, while the response's ownerId is stored as creatorId
 * (0 when null). Invite and share-card flags default to true; the other flags default to false.
 */
fun GroupResponse.toEntity(currentUserId: Long): GroupEntity = GroupEntity(
    id = id,
    ownerId = currentUserId,
    name = name,
    headImage = headImage,
    headImageThumb = headImageThumb,
    creatorId = ownerId ?: 0L,
    notice = notice,
    remarkGroupName = remarkGroupName,
    isDnd = isDnd ?: false,
    isTop = isTop ?: false,
    isMuted = isMuted ?: false,
    isAllMuted = isAllMuted ?: false,
    isAllowInvite = isAllowInvite ?: true,
    isAllowShareCard = isAllowShareCard ?: true,
    quit = quit ?: false,
    dissolve = dissolve ?: false,
    isBanned = isBanned ?: false,
    reason = reason,
    memberCount = memberCount
)

/**
 * The domain ownerId is read back from creatorId, so the group's owner survives the round trip and
 * the local-user ownerId is dropped.
 */
fun GroupEntity.toDomain(): Group = Group(
    id = id,
    name = name,
    headImage = headImage,
    headImageThumb = headImageThumb,
    ownerId = creatorId,
    notice = notice,
    remarkGroupName = remarkGroupName,
    isDnd = isDnd,
    isTop = isTop,
    isMuted = isMuted,
    isAllMuted = isAllMuted,
    isAllowInvite = isAllowInvite,
    isAllowShareCard = isAllowShareCard,
    quit = quit,
    dissolve = dissolve,
    isBanned = isBanned,
    reason = reason,
    memberCount = memberCount
)

fun GroupMemberEntity.toDomain(): GroupMember = GroupMember(
    groupId = groupId,
    userId = userId,
    nickName = nickName,
    headImage = headImage,
    remarkNickName = remarkNickName,
    isManager = isManager,
    isMuted = isMuted,
    online = online,
    quit = quit
)

/**
 * The nickname prefers showNickName, then nickName, then an empty string; for example, null
 * showNickName and nickName "A" gives "A". The thumbnail is preferred over the full head image.
 */
fun GroupMemberResponse.toEntity(groupId: Long, currentUserId: Long): GroupMemberEntity =
    GroupMemberEntity(
        groupId = groupId,
        userId = userId,
        ownerId = currentUserId,
        nickName = showNickName ?: nickName ?: "",
        headImage = headImageThumb ?: headImage,
        remarkNickName = remarkNickName,
        isManager = isManager,
        isMuted = isMuted,
        online = online,
        quit = quit
    )
