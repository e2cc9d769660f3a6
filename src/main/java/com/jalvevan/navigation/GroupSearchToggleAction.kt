/*
 * Toggles the group search bar. When the toggle closes the bar, it also clears the search text, so
 * the bar reopens empty.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

/**
 * 群聊页面搜索栏切换动作。
 * 关闭搜索区域时同步清空文本。
 */
class GroupSearchToggleAction(
    private val showGroupSearch: MutableState<Boolean>,
    private val groupSearchText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        showGroupSearch.value = !showGroupSearch.value
        if (!showGroupSearch.value) {
            groupSearchText.value = ""
        }
    }
}
