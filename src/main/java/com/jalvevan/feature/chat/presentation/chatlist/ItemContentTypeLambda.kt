/*
 * Returns the content type that the given function assigns to the item at a list index.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import kotlin.jvm.internal.Lambda

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
