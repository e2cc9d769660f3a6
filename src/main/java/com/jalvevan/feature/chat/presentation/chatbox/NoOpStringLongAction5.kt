/*
 * Callback taking a file path and a duration that ignores both and does nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal object NoOpStringLongAction5 : (String, Long) -> Unit {
    override fun invoke(filePath: String, duration: Long) = Unit
}
