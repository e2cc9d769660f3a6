/*
 * A no-argument callback that confirms the current selection and then navigates back.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import androidx.compose.runtime.State

private class ConfirmThrottledAction(
    private val onConfirm: (Set<Long>) -> Unit,
    private val onNavigateBack: () -> Unit,
    private val uiState: State<ContactSelectorUiState>,
) : () -> Unit {
    override fun invoke() {
        // The state is read when invoked, so the latest selection is sent.
        onConfirm.invoke(uiState.value.selectedUserIds)
        onNavigateBack.invoke()
    }
}
