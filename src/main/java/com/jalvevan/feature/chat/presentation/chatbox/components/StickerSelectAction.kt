/*
 * Tap handler for a sticker cell that converts the bound sticker to StickerJsonContent at tap time
 * and passes it to the selection callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse
import com.jalvevan.feature.chat.domain.content.StickerJsonContent

internal class StickerSelectAction(
    private val onStickerSelect: (StickerJsonContent) -> Unit,
    private val sticker: StickerResponse,
) : () -> Unit {
    override fun invoke() {
        onStickerSelect(sticker.toStickerJsonContent())
    }
}
