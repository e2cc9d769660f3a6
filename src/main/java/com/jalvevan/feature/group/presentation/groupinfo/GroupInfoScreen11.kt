/*
 * A callback taking a Long and two Strings that ignores all three.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object GroupInfoScreen11 : (Long, String, String) -> Unit {
    override fun invoke(arg1: Long, arg2: String, arg3: String) = Unit
}
