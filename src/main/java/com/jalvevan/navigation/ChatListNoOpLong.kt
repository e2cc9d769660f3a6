/*
 * Callback taking one Long that ignores the value and returns Unit.
 */
package com.jalvevan.navigation

internal object ChatListNoOpLong : (Long) -> Unit {
    override fun invoke(
        value: Long,
    ) = Unit
}
