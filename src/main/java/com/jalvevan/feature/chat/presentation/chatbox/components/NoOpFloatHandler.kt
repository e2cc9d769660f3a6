/*
 * A function object that ignores all three Float arguments it receives.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object NoOpFloatHandler : (Float, Float, Float) -> Unit {
    override fun invoke(a: Float, b: Float, c: Float) = Unit
}
