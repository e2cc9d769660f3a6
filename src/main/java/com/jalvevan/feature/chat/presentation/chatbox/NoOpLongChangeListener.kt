/*
 * Callback for a Long value that does nothing, for places that need a change listener with no
 * effect.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal object NoOpLongChangeListener : (Long) -> Unit {
    override fun invoke(value: Long) = Unit
}
