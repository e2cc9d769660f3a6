package com.jalvevan.feature.rtc.presentation.groupcall

/**
 * 可邀请的成员信息
 */
internal data class InviteMemberItem(
    val userId: Long,
    val showNickName: String,
    val headImage: String,
    val online: Boolean
)
