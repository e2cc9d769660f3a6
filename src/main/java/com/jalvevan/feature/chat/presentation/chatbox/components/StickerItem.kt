/*
 * Draws one regular sticker as a grid cell. It picks a display URL and a full URL from three
 * optional fields and binds tap and long-press handlers.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jalvevan.core.network.model.sticker.StickerResponse

private class StickerItem(
    private val items: List<StickerResponse>,
    private val onStickerLongPress: (String) -> Unit,
    private val onStickerClick: (StickerResponse) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val sticker = items[index]
        val thumb = sticker.thumbUrl ?: sticker.imageUrl ?: sticker.url
        val full = sticker.imageUrl ?: sticker.url ?: sticker.thumbUrl
        // Both choices are null only when all three URLs are null. In that case no cell is drawn,
        // which also keeps the !! below from failing.
        if (thumb == null && full == null) return
        StickerGridCell(
            imageUrl = thumb ?: full!!,
            label = sticker.name,
            onClick = StickerClick(onStickerClick, sticker),
            onLongPress = StickerLongPress(onStickerLongPress, full, thumb),
        )
    }
}
