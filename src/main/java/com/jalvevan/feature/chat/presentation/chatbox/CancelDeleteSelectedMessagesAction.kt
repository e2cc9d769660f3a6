/*
 * Dismisses the multi-message delete confirmation by setting its dialog flag to false; unlike the
 * single-message cancel, it leaves the view model's selection untouched.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.MutableState

fun interface CancelDeleteSelectedMessagesAction {
    operator fun invoke()
}

internal class RealCancelDeleteSelectedMessagesAction(
    private val showMultiDeleteConfirmDialog: MutableState<Boolean>,
) : CancelDeleteSelectedMessagesAction {
    override fun invoke() {
        showMultiDeleteConfirmDialog.value = false
    }
}
