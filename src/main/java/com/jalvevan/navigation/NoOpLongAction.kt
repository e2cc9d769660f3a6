/*
 * A (Long) -> Unit that ignores the id it receives.
 */
package com.jalvevan.navigation

internal object NoOpLongAction : (Long) -> Unit {
    override fun invoke(messageId: Long) {
        // Intentionally does nothing.
    }
}
