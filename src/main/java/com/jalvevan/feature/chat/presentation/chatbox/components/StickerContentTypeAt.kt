/*
 * Gives the content type for regular stickers by index: it applies the mapper to items[i], so i
 * must lie within items.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse

private class StickerContentTypeAt(
    private val contentType: (StickerResponse) -> Any?,
    private val items: List<StickerResponse>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
