/*
 * Copies each typed chat search text into the shared Compose state that the screen reads.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

/**
 * 会话搜索输入监听器。
 */
class ChatSearchTextChangeListener(
    private val chatSearchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        chatSearchText.value = text
    }
}
