/*
 * Singleton callback taking a Long and a Boolean, ignoring both.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object NoOpUserIdFlagAction : (Long, Boolean) -> Unit {
    override fun invoke(
        p1: Long,
        p2: Boolean,
    ) {}
}
