/*
 * Holds the add-sticker callback so a lazy grid can draw AddCustomStickerSlot as one cell, with
 * the callback passed through unchanged.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

private class AddCustomStickerSlotItem(
    private val onAddCustomSticker: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        AddCustomStickerSlot(onAddCustomSticker)
    }
}
