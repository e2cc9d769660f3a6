/*
 * Shows a modal dialog that lists translation target languages as full-width buttons and passes
 * the tapped target to onSelectTarget. Cancel, tapping outside or pressing back calls
 * onDismissRequest. The caller owns visibility: selecting a target does not hide the dialog, so
 * the caller must set visible to false.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalvevan.feature.chat.presentation.chatbox.utils.ChatTranslateTarget
import com.jalvevan.core.ui.R as Res

@Composable
fun TranslateLanguagePickerDialog(
    visible: Boolean,
    availableTargets: List<ChatTranslateTarget>,
    onDismissRequest: () -> Unit,
    onSelectTarget: (ChatTranslateTarget) -> Unit,
) {
    // Returning early composes nothing, so the dialog leaves composition as soon as visible
    // becomes false.
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TranslateLanguagePickerEmpty() },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { TranslateLanguagePickerCancelText() }
        },
        title = {
            Text(stringResource(Res.string.chatbox_translate_choose_language))
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Buttons follow the list's order, and a duplicate entry gives a duplicate button.
                // An empty list leaves only the title and Cancel.
                availableTargets.forEach { target ->
                    TextButton(
                        onClick = { onSelectTarget(target) },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Each label comes from the target's own string resource, so it follows
                        // the app locale.
                        Text(
                            text = stringResource(target.nameRes),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        },
    )
}
