/*
 * Singleton string callback that discards its argument and does nothing.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpStringListener6 : (String) -> Unit {
    override fun invoke(it: String) {}
}
