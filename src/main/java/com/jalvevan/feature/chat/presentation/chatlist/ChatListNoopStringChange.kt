/*
 * Callback for String values that does nothing with its input.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private object ChatListNoopStringChange : (String) -> Unit {
    override fun invoke(it: String) {}
}
