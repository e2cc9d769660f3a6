/*
 * Immutable value holding one message's type, sender ID, optional receiver or group ID, content
 * and sender display fields.
 */
package com.jalvevan.core.common.state

data class RtcMessageEvent(
    val type: Int,
    val sendId: Long,
    val recvId: Long?,
    val groupId: Long?,
    val content: String,
    val sendNickName: String?,
    val headImage: String?,
    val selfSend: Boolean
)
