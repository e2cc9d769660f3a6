package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse

internal class StickerSelectAction(
    private val onStickerSelect: (String) -> Unit,
    private val sticker: StickerResponse,
) : () -> Unit {
    override fun invoke() {
        // Passes the sticker's JSON content string, not its URL, to the callback.
        onStickerSelect(sticker.toStickerJsonContent())
    }
}
