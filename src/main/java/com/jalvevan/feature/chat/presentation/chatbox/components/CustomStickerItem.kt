/*
 * Draws one custom sticker as a grid cell: a tap sends the sticker and a long press stores a
 * preview state.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalvevan.core.network.model.sticker.CustomStickerResponse
import com.jalvevan.feature.chat.domain.content.StickerJsonContent

private class CustomStickerItem(
    private val items: List<CustomStickerResponse>,
    private val onStickerSelect: (StickerJsonContent) -> Unit,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val row = items[index]
        // A row with neither URL draws nothing, so its grid slot stays empty.
        val thumb = row.thumbUrl ?: row.imageUrl
        if (thumb == null) return
        // The preview prefers the full image over the thumbnail; when imageUrl is null it falls
        // back to thumbUrl, which is then also the cell image.
        val gifPreview = row.imageUrl ?: row.thumbUrl ?: thumb
        StickerGridCell(
            imageUrl = thumb,
            label = row.name,
            onClick = CustomStickerSelect(onStickerSelect, row),
            onLongPress = CustomStickerPreview(gifPreview, row, lastStickerPreview),
        )
    }
}
