package com.jalvevan.feature.chat.presentation.chatbox.components

/**
 * 输入框模式
 */
enum class InputMode {
    TEXT,   // 文本输入
    VOICE,  // 语音输入
    EMOJI,  // 表情输入
    TOOLS   // 工具面板
}
