/*
 * Returns the given function's key for the item at an index of the list.
 */
package com.jalvevan.feature.chat.presentation.chatbox

class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
