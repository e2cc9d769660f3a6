/*
 * Zero-argument callback whose invocation returns Unit and has no effect.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object JoinGroupThrottledNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
