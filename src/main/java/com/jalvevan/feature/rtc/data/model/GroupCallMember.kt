package com.jalvevan.feature.rtc.data.model

/**
 * Mute and camera flags default to off when not supplied.
 */
data class GroupCallMember(
    val id: Long,
    val nickName: String,
    val headImage: String,
    val isMuted: Boolean = false,
    val isCameraOn: Boolean = false
)
