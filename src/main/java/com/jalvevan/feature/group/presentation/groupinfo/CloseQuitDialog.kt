/*
 * A callback that writes false into the shared showQuitDialog state whenever it is invoked.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class CloseQuitDialog(private val showQuitDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showQuitDialog.value = false
    }
}
