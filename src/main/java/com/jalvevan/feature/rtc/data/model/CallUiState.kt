package com.jalvevan.feature.rtc.data.model

/**
 * 通话 UI 状态数据模型。
 */
data class CallUiState(
    val callInfo: CallInfo? = null,
    val isLoading: Boolean = false,
    val isMicEnabled: Boolean = true,
    val isCameraEnabled: Boolean = false,
    val isFrontCamera: Boolean = true,
    val isSpeakerOn: Boolean = true,
    val audioRoute: AudioRoute = AudioRoute.EARPIECE,
    val headsetAvailable: Boolean = false,
    val headsetName: String? = null,
    val tip: String? = null,
    val durationText: String = "00:00",
    val error: String? = null,
    val members: List<GroupCallMember> = emptyList(),
)
