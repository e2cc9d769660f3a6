/*
 * Tap handler that binds one regular sticker to the click callback, so each grid cell passes its
 * own sticker.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse

internal class StickerClick(
    private val onStickerClick: (StickerResponse) -> Unit,
    private val sticker: StickerResponse,
) : () -> Unit {
    override fun invoke() {
        onStickerClick(sticker)
    }
}
