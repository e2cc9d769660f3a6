/*
 * Adapts a per-item content type function to an index lookup by applying it to items[index].
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

class EmojiItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
