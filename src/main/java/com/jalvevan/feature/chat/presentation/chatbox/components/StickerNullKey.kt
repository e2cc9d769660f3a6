/*
 * Content type that is null for every regular sticker, so all cells share one type.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object StickerNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Nothing? = null
}
