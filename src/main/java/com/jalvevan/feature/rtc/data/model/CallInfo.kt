/*
 * Immutable snapshot of one call: the peer, type, mode, state, timing and Agora channel details.
 * By default the state is IDLE, timings are zero and Agora fields are null or zero.
 */
package com.jalvevan.feature.rtc.data.model

data class CallInfo(
    val callId: String,
    val callType: CallType,
    val callMode: CallMode,
    val isHost: Boolean,
    val targetId: Long,
    val targetName: String,
    val targetAvatar: String,
    val state: CallState = CallState.IDLE,
    val startTime: Long = 0,
    val duration: Long = 0,
    val errorMessage: String? = null,
    val agoraAppId: String? = null,
    val agoraChannelName: String? = null,
    val agoraToken: String? = null,
    val agoraUid: Int = 0,
    val agoraPeerUid: Int = 0
)
