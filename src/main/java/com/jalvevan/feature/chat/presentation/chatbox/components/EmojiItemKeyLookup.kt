/*
 * Turns a per-item key function into an index lookup; an index outside the list throws.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

class EmojiItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
