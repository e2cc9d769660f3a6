/*
 * Adapts the per-sticker key to the grid's index form by looking up items[i] first.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse

private class StickerKeyAt(
    private val key: (StickerResponse) -> Any,
    private val items: List<StickerResponse>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
