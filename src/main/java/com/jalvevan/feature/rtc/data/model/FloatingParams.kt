/*
 * Carries a call's target, group and video flags, connection state, host flag and elapsed seconds.
 */
package com.jalvevan.feature.rtc.data.model

data class FloatingParams(
    val isGroup: Boolean,
    val targetId: Long,
    val targetName: String = "",
    val targetAvatar: String = "",
    val isVideo: Boolean,
    val isConnected: Boolean,
    val durationSeconds: Long,
    val isHost: Boolean = false
)
