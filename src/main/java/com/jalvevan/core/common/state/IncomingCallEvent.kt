package com.jalvevan.core.common.state

// ==================== 来电事件 ====================

/**
 * 来电信息事件
 */
data class IncomingCallEvent(
    val callerId: Long,
    val callerName: String,
    val callerAvatar: String,
    val mode: String,
    val isGroup: Boolean = false,
    val groupId: Long? = null,
    val groupName: String? = null,
    val groupAvatar: String? = null,
    val inviterId: Long? = null,
    val inviterName: String? = null,
    val inviterAvatar: String? = null,
    val memberInfosJson: String? = null,
)
