/*
 * Singleton Long callback that discards its argument and does nothing.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpUserIdListener2 : (Long) -> Unit {
    override fun invoke(it: Long) {}
}
