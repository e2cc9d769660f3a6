package com.jalvevan.feature.chat.presentation.chatbox.coordinator

/**
 * 群通话参与者统一模型，供 RTC 邀请/加入流程使用。
 *
 * 说明：
 * - 邀请时由 [com.jalvevan.core.domain.model.GroupMember] 构造
 * - 加入时由 [com.jalvevan.core.network.model.rtc.GroupCallUserInfo] 构造
 */
data class GroupCallParticipant(
    val id: Long,
    val nickName: String,
    val headImage: String?
)
