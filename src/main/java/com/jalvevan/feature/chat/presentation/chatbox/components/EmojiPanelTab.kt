/*
 * Defines the emoji panel tabs: three fixed tabs plus one album tab for each album id.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

// Tab selection
sealed class EmojiPanelTab {
    data object Default : EmojiPanelTab()
    data object Custom : EmojiPanelTab()
    data object Search : EmojiPanelTab()
    data class Album(val id: Long) : EmojiPanelTab()
}
