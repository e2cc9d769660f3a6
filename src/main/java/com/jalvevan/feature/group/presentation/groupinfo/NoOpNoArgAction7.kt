/*
 * Singleton no-argument callback; each invocation does nothing and returns Unit.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpNoArgAction7 : () -> Unit {
    override fun invoke() {}
}
