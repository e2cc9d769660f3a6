/*
 * Singleton callback accepting a Long value and ignoring it entirely.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpUserIdListener4 : (Long) -> Unit {
    override fun invoke(it: Long) {}
}
