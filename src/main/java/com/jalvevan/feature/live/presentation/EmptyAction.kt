/*
 * A shared callback that does nothing when invoked.
 */
package com.jalvevan.feature.live.presentation

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
