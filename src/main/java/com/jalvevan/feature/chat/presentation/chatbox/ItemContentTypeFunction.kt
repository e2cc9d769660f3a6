/*
 * Returns the given function's content type for the item at an index; an out-of-range index
 * throws.
 */
package com.jalvevan.feature.chat.presentation.chatbox

class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
