/*
 * A no-op function object that takes an id, a String, an Int and an optional Long, and ignores
 * them all.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private object MessageBubbleEmptyFourArgList :
    (Long, String, Int, Long?) -> Unit {
    override fun invoke(messageId: Long, attachId: String, seq: Int, durationSec: Long?) = Unit
}
