/*
 * Tap handler that converts the captured custom sticker row to StickerJsonContent when tapped and
 * hands the result to the selection callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.CustomStickerResponse
import com.jalvevan.feature.chat.domain.content.StickerJsonContent

internal class CustomStickerSelect(
    private val onStickerSelect: (StickerJsonContent) -> Unit,
    private val row: CustomStickerResponse,
) : () -> Unit {
    override fun invoke() {
        onStickerSelect(row.toStickerJsonContent())
    }
}
