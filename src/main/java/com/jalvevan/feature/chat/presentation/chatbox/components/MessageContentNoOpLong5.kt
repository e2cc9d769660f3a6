/*
 * A function object that ignores its single Long argument entirely.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageContentNoOpLong5 : (Long) -> Unit {
    override fun invoke(p1: Long) = Unit
}
