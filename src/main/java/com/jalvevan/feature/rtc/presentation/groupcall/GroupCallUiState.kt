/*
 * Holds the immutable group call screen state and turns its elapsed seconds into a clock label.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.annotation.SuppressLint

import com.jalvevan.feature.rtc.data.model.GroupCallMember

/**
 * 群通话 UI 状态
 */
data class GroupCallUiState(
    val members: List<GroupCallMember> = listOf(),
    /** 麦克风开启状态 */
    val isMicEnabled: Boolean = true,
    /** 扬声器开启状态 */
    val isSpeakerOn: Boolean = true,
    /** 摄像头开启状态 */
    val isCameraEnabled: Boolean = false,
    val chatTime: Long = 0,
    val tip: String? = null,
    /** 邀请成员弹窗显示状态 */
    val showInviteDialog: Boolean = false
) {

    @SuppressLint("DefaultLocale")
    fun getDurationText(): String {
        // chatTime is treated as seconds: 125 gives 2 minutes and 5 seconds, shown as 02:05, and
        // minutes never roll over into hours.
        val minutes = chatTime / 60
        val secs = chatTime % 60
        return String.format("%02d:%02d", minutes, secs)
    }
}
