/*
 * Room row for one friend request, keyed by request id alone, storing sender details, the receiver
 * id and an integer status.
 */
package com.jalvevan.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "friend_requests")
data class FriendRequestEntity(
    @PrimaryKey val id: Long,          // 请求ID
    val ownerId: Long,          // 所属用户ID
    val sendId: Long,           // 发送方用户ID
    val sendNickName: String,   // 发送方昵称
    val sendHeadImage: String? = null,
    val recvId: Long,           // 接收方用户ID
    val remark: String? = null, // 验证消息
    val status: Int = STATUS_PENDING,
    val createTime: Long = System.currentTimeMillis()
) {
    /**
     * Values stored in status; rows default to pending.
     */
    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_ACCEPTED = 1
        const val STATUS_REJECTED = 2
    }
}
