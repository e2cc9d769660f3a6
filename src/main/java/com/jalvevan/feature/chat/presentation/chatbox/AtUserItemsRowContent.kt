/*
 * Fills a LazyListScope with one entry per item, each drawn as a rounded surface around that
 * item's content. Keys are supplied only when AtUserItemKeyDefault is non-null. Content types
 * always come from AtUserItemContentType over the same list.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Surface
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal class AtUserItemsRowContent(
    private val atUserItems: List<ChatBoxViewModel.AtUserItem>,
    private val viewModel: ChatBoxViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The count, key and contentType all index the same atUserItems list, so they stay aligned
        // entry by entry.
        scope.items(
            count = atUserItems.size,
            key = AtUserItemKeyDefault?.let { default ->
                AtUserItemKey(default, atUserItems)
            },
            contentType = AtUserItemContentType(AtUserItemContentTypeDefault, atUserItems)
        ) { index ->
            val item = atUserItems[index]
            Surface(
                shape = RoundedCornerShape(JalveVanDimens.Radius.sm),
                color = JalveVanColors.Background.surfaceVariant,
                tonalElevation = 0.dp
            ) {
                AtUserItemContent(item, viewModel)
            }
        }
    }
}
