/*
 * Maps a grid index to a content type by applying the mapper to items[i]; an index outside items
 * throws.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.CustomStickerResponse

private class CustomStickerContentTypeAt(
    private val contentType: (CustomStickerResponse) -> Any?,
    private val items: List<CustomStickerResponse>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
