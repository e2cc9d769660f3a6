/*
 * Two-argument callback taking a String and a Long that does nothing.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private object ChatListNoopTwoArg : (String, Long) -> Unit {
    override fun invoke(first: String, second: Long) {}
}
