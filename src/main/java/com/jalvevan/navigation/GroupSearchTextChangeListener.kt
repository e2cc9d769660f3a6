/*
 * Mirrors each change of the group search field into shared state, with no filtering or trimming.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

/**
 * 群聊搜索文本监听器。
 * 输入框变化时只更新页面状态。
 */
class GroupSearchTextChangeListener(
    private val groupSearchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        groupSearchText.value = text
    }
}
