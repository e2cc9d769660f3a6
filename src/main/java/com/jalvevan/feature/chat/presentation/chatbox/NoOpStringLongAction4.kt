/*
 * Callback taking a content string and a send time that does nothing when invoked.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal object NoOpStringLongAction4 : (String, Long) -> Unit {
    override fun invoke(content: String, sendTime: Long) = Unit
}
