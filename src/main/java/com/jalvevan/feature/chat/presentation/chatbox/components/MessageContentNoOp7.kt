/*
 * A function object that accepts no arguments and does nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageContentNoOp7 : () -> Unit {
    override fun invoke() = Unit
}
