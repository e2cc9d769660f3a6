/*
 * Singleton callback that accepts a string, ignores it, changes nothing.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpStringListener9 : (String) -> Unit {
    override fun invoke(it: String) {}
}
