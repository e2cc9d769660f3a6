/*
 * A callback that writes false into the shared showMuteMemberSelector state each time it is
 * invoked.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseMuteSelector(private val showMuteMemberSelector: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMuteMemberSelector.value = false
    }
}
