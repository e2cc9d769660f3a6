/*
 * Writes false into the shared showRemoveMemberSelector state; repeated calls leave it false and
 * have no other effect.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseRemoveSelector(private val showRemoveMemberSelector: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showRemoveMemberSelector.value = false
    }
}
