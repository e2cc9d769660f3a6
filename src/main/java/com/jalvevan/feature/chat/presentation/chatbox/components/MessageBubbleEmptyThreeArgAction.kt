/*
 * A no-op receiver for three Float coordinates that discards all three.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleEmptyThreeArgAction : (Float, Float, Float) -> Unit {
    override fun invoke(centerX: Float, itemTopY: Float, itemBottomY: Float) = Unit
}
