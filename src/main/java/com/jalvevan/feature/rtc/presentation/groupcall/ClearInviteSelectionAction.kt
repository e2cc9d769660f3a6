/*
 * Resets the shared invite selection to an empty set, so every reader of selectedIds sees no
 * chosen members.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.runtime.MutableState

internal class ClearInviteSelectionAction(
    private val selectedIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        selectedIds.value = emptySet<Long>()
    }
}
