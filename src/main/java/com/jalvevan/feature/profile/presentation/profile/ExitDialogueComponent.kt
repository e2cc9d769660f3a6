package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * A sign-out step shown while showState is true. Every button hides it before running its action,
 * so an action may open the next dialog. A null dismissText uses the plain cancel label; with
 * onExtraAction a third button signs out and keeps the local history.
 */
@Composable
internal fun ExitDialogueComponent(
    showState: MutableState<Boolean>,
    title: String,
    confirmText: String,
    text: String,
    onConfirmation: () -> Unit,
    dismissText: String? = null,
    onExtraAction: (() -> Unit)? = null,
    onDismiss: () -> Unit = { showState.value = false },
) {
    if (!showState.value) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        text = { Text(text = text, color = JalveVanColors.Text.secondary) },
        confirmButton = {
            TextButton(onClick = {
                showState.value = false
                onConfirmation()
            }) {
                Text(text = confirmText, color = JalveVanColors.Status.danger)
            }
        },
        dismissButton = {
            Row {
                if (onExtraAction != null) {
                    TextButton(onClick = {
                        showState.value = false
                        onExtraAction()
                    }) {
                        Text(text = stringResource(R.string.mine_keep_history), color = JalveVanColors.Text.primary)
                    }
                }
                TextButton(onClick = {
                    showState.value = false
                    onDismiss()
                }) {
                    Text(text = dismissText ?: stringResource(R.string.cancel), color = JalveVanColors.Text.hint)
                }
            }
        },
    )
}
