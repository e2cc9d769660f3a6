/*
 * Writes each new search text into the shared query state, replacing the previous value.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState

/**
 * 更新搜索关键词。
 */
internal class SearchQueryChange(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        searchQuery.value = it
    }
}
