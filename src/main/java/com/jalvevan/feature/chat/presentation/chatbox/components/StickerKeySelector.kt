/*
 * Builds a string key from the sticker id with an a- prefix, so sticker id 42 becomes a-42.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse

internal object StickerKeySelector : (StickerResponse) -> String {
    override fun invoke(sticker: StickerResponse): String = "a-${sticker.id}"
}
