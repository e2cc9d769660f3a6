/*
 * Sets showMuteMemberSelector to false; MuteMembersHandler passes a fresh instance of it to
 * setMemberMute as the last argument.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseMuteSelectorAfterMute(private val showMuteMemberSelector: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMuteMemberSelector.value = false
    }
}
