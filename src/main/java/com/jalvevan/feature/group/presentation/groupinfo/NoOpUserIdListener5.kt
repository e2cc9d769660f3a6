/*
 * Singleton Long listener with an empty body, so calls change nothing.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpUserIdListener5 : (Long) -> Unit {
    override fun invoke(it: Long) {}
}
