/*
 * Hides the close dialog by setting the shared flag to false and changes nothing else.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.compose.runtime.MutableState

class DismissCloseDialogAction(private val showCloseDialogState: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showCloseDialogState.value = false
    }
}
