/*
 * Adapts a per-sticker key function to the index form a lazy grid expects by reading items[i];
 * every index must lie within items.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.CustomStickerResponse

private class CustomStickerKeyAt(
    private val key: (CustomStickerResponse) -> Any,
    private val items: List<CustomStickerResponse>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
