/*
 * Content-type function that returns null for every item, so all cells get one type.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object CustomStickerNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Nothing? = null
}
