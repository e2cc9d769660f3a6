/*
 * Converts friend and friend-request data from network responses into database entities tagged
 * with the owning user's id, and from entities or search results into domain models. Nullable
 * response fields get defaults here: the thumbnail is preferred over the full head image, a
 * missing isDnd reads as false, and a search result with no nickname or user name shows a fixed
 * unknown-user placeholder.
 */
package com.jalvevan.feature.friend.data.model

import com.jalvevan.core.database.entity.FriendEntity
import com.jalvevan.core.database.entity.FriendRequestEntity
import com.jalvevan.core.domain.model.Friend
import com.jalvevan.core.domain.model.FriendRequest
import com.jalvevan.core.network.model.friend.FriendRequestResponse
import com.jalvevan.core.network.model.friend.FriendResponse
import com.jalvevan.core.network.model.friend.SearchUserResponse

// Entity 转领域模型
fun FriendEntity.toDomain() = Friend(
    id = id, nickName = nickName, headImage = headImage,
    remarkNickName = remarkNickName, online = online,
    isDnd = isDnd, isTop = isTop, companyName = companyName
)

// Response 转 Entity
fun FriendResponse.toEntity(ownerId: Long) = FriendEntity(
    id = id,
    deleted = deleted,
    ownerId = ownerId,
    nickName = displayName,
    headImage = headImageThumb ?: headImage,
    remarkNickName = remarkNickName,
    online = online,
    isDnd = isDnd ?: false,
    isTop = isTop,
    companyName = companyName,
)

// SearchResponse 转领域模型
fun SearchUserResponse.toFriend() = Friend(
    id = id, nickName = nickName ?: userName ?: "未知用户",
    headImage = headImageThumb ?: headImage, remarkNickName = null,
    online = false, isDnd = false, isTop = false, companyName = companyName
)

/**
 * The entity's remark column holds the request message, which toEntity below stores there, so a
 * request keeps its message through the database.
 */
fun FriendRequestEntity.toDomain() = FriendRequest(
    id = id, senderId = sendId, senderNickName = sendNickName,
    senderHeadImage = sendHeadImage, receiverId = recvId,
    message = remark, status = status, requestTime = createTime
)

/**
 * Missing ids fall back to 0, a missing sender nickname to an empty string, and a missing
 * createTime to the current time in milliseconds.
 */
fun FriendRequestResponse.toEntity(ownerId: Long) = FriendRequestEntity(
    id = id ?: 0, ownerId = ownerId, sendId = sendId ?: 0,
    sendNickName = sendNickName ?: "", sendHeadImage = sendHeadImage,
    recvId = recvId ?: 0, remark = message,
    status = status, createTime = createTime ?: System.currentTimeMillis()
)
