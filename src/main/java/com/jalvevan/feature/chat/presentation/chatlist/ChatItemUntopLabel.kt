/*
 * Composable text content for a chat item's swipe action, worded from the chat's isTop flag.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.domain.model.Chat
import com.jalvevan.core.ui.R

private class ChatItemUntopLabel(
    private val chat: Chat
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A chat with isTop set shows chat_swipe_untop, and any other chat shows chat_swipe_top;
        // the text is fixed black.
        Text(
            text = stringResource(if (chat.isTop) R.string.chat_swipe_untop else R.string.chat_swipe_top),
            color = Color.Black
        )
    }
}
