/*
 * Snapshot of the group settings screen: the loaded group, the three permission switches, a
 * loading flag and an error message.
 */
package com.jalvevan.feature.group.presentation.setting

import com.jalvevan.core.domain.model.Group

data class GroupSettingUiState(
    val group: Group? = null,
    val isAllMuted: Boolean = false,        // 全员禁言
    val isAllowInvite: Boolean = true,      // 允许群成员邀请
    val isAllowShareCard: Boolean = true,   // 允许分享名片
    val isLoading: Boolean = true,
    val error: String? = null
)
