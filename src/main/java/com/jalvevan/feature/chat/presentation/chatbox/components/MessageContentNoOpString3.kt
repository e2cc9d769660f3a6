/*
 * A function object that ignores its single String argument entirely.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageContentNoOpString3 : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
