/*
 * A callback taking one Long that ignores it and does nothing.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object GroupInfoScreen10 : (Long) -> Unit {
    override fun invoke(arg: Long) = Unit
}
