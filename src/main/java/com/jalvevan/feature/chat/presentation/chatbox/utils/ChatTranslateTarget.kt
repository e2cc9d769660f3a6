package com.jalvevan.feature.chat.presentation.chatbox.utils

import androidx.annotation.StringRes

/**
 * 本地翻译的一个目标语言：ML Kit 语言代码、显示名称；builtIn 表示无需下载模型。
 */
data class ChatTranslateTarget(
    val code: String,
    @StringRes val nameRes: Int,
    val builtIn: Boolean = false,
)
