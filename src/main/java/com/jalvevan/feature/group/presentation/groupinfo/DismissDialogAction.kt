/*
 * Hides the dismiss dialog by setting its shared Compose state flag to false.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(
    private val showDismissDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDismissDialog.value = false
    }
}
