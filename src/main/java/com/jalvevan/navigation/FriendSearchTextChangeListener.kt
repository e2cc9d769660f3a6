/*
 * Copies each typed friend search text into the shared Compose state that the screen reads.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

/**
 * 好友搜索输入监听器。
 */
class FriendSearchTextChangeListener(
    private val friendSearchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        friendSearchText.value = text
    }
}
