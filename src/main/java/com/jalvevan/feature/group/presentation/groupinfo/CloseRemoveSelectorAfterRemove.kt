/*
 * Sets showRemoveMemberSelector to false; RemoveMembersHandler hands a fresh instance of it to
 * removeMembers as the last argument.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseRemoveSelectorAfterRemove(private val showRemoveMemberSelector: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showRemoveMemberSelector.value = false
    }
}
