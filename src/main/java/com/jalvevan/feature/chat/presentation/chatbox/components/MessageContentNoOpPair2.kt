/*
 * A function object that ignores a String and nullable String.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageContentNoOpPair2 : (String, String?) -> Unit {
    override fun invoke(p1: String, p2: String?) = Unit
}
