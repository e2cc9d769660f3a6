/*
 * Key function that ignores its item and returns null for every input.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
