package com.jalvevan.feature.chat.presentation.chatbox.state

/**
 * 群视频通话信息（进行中的通话）
 */
class RtcInfo
