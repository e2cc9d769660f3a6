/*
 * A callback taking a Long and a Boolean that ignores both and does nothing.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object GroupInfoScreen1 : (Long, Boolean) -> Unit {
    override fun invoke(arg1: Long, arg2: Boolean) = Unit
}
