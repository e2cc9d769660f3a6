/*
 * Keys a custom sticker as c- plus its id, so its keys stay apart from regular stickers' s- keys.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.network.model.sticker.CustomStickerResponse

private object CustomStickerKey : (CustomStickerResponse) -> Any {
    override fun invoke(it: CustomStickerResponse): Any = "c-${it.id}"
}
