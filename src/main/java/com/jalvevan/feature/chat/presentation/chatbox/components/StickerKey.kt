/*
 * Keys a regular sticker as s- plus its id, kept distinct from custom c- keys.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.StickerResponse

private object StickerKey : (StickerResponse) -> Any {
    override fun invoke(it: StickerResponse): Any = "s-${it.id}"
}
