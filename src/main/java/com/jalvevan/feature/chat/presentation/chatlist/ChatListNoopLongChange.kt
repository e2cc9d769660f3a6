/*
 * Callback for Long values that ignores its argument and does nothing.
 */
package com.jalvevan.feature.chat.presentation.chatlist

internal object ChatListNoopLongChange : (Long) -> Unit {
    override fun invoke(it: Long) {}
}
