/*
 * Writes false into the shared showUnmuteMemberSelector state on each call; calling it again
 * changes nothing further.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseUnmuteSelector(private val showUnmuteMemberSelector: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showUnmuteMemberSelector.value = false
    }
}
