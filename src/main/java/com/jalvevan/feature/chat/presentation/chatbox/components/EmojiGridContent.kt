/*
 * Renders one emoji cell of a lazy grid, reading the emoji at the index the grid passes in.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class EmojiGridContent(
    private val items: List<String>,
    private val onEmojiSelect: (String) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val emoji = items[index]
        // The click action is remembered per callback and emoji, so a new action is made only when
        // either changes.
        EmojiItem(
            emoji = emoji,
            onClick = remember(onEmojiSelect, emoji) { EmojiSelectAction(onEmojiSelect, emoji) },
        )
    }
}
