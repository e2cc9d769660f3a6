/*
 * Sets showUnmuteMemberSelector to false; UnmuteMembersHandler gives a fresh instance of it to
 * setMemberMute as the last argument.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseUnmuteSelectorAfterUnmute(private val showUnmuteMemberSelector: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showUnmuteMemberSelector.value = false
    }
}
