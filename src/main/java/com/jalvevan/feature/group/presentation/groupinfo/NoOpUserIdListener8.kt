/*
 * Singleton callback taking a Long; its invocation has no effect.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpUserIdListener8 : (Long) -> Unit {
    override fun invoke(it: Long) {}
}
