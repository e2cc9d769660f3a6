/*
 * Renders one sticker cell of a lazy grid by index, picking which of the sticker's three URLs to
 * show. A tap sends the sticker, and a long press writes a preview into the shared preview state.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.jalvevan.core.network.model.sticker.StickerResponse
import com.jalvevan.feature.chat.domain.content.StickerJsonContent

internal class StickerGridCellContent(
    private val items: List<StickerResponse>,
    private val onStickerSelect: (StickerJsonContent) -> Unit,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val sticker = items[index]
        // The thumbnail prefers thumbUrl and the full image prefers imageUrl, each falling back on
        // the others; with only url set, both become that url.
        val thumb = sticker.thumbUrl ?: sticker.imageUrl ?: sticker.url
        val full = sticker.imageUrl ?: sticker.url ?: sticker.thumbUrl
        // A sticker with no URL renders nothing, so inside this branch thumb ?: full is non-null
        // and the !! holds.
        if (thumb != null || full != null) {
            StickerGridCell(
                imageUrl = thumb ?: full!!,
                label = sticker.name,
                onClick = StickerSelectAction(onStickerSelect, sticker),
                onLongPress = remember(full, thumb) { StickerPreviewOpenAction(full, thumb, lastStickerPreview) },
            )
        }
    }
}
