/*
 * Long-press handler that writes this custom sticker's URL, a true flag and its id to the shared
 * state, which replaces any earlier preview.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState
import com.jalvevan.core.network.model.sticker.CustomStickerResponse

internal class CustomStickerPreview(
    private val previewUrl: String,
    private val row: CustomStickerResponse,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) : () -> Unit {
    override fun invoke() {
        lastStickerPreview.value = StickerPreviewState(previewUrl, true, row.id)
    }
}
