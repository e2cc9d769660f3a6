/*
 * A function object that ignores both String arguments it receives.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageContentNoOpPair4 : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
