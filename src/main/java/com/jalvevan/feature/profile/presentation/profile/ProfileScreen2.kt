/*
 * Hosts the profile screen's three dialogs, each driven by a state holder owned by ProfileScreen.
 * Logout takes two steps: the first confirmation only raises the clear-history flag. The second
 * dialog then runs ProfileViewModel.logout with clearLocalData true or false, or closes without
 * logging out. The image preview dialog appears whenever a URL is set and clears the URL again on
 * dismiss or close.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jalvevan.core.ui.R

@Composable
internal fun ProfileScreenDialogs(
    viewModel: ProfileViewModel,
    showLogoutDialog: MutableState<Boolean>,
    showClearHistoryDialog: MutableState<Boolean>,
    previewImageUrl: MutableState<String?>,
) {
    // Confirming here does not log out; it only sets showClearHistoryDialog, so the second dialog
    // comes next.
    ExitDialogueComponent(
        showState = showLogoutDialog,
        title = stringResource(R.string.mine_exit),
        confirmText = stringResource(R.string.mine_exit_confirm),
        text = stringResource(R.string.mine_exit_message),
        onConfirmation = { showClearHistoryDialog.value = true },
    )

    // Confirming clears the local history on logout; the extra action logs out and keeps it.
    ExitDialogueComponent(
        showState = showClearHistoryDialog,
        title = stringResource(R.string.mine_exit),
        confirmText = stringResource(R.string.mine_exit_clear_history_confirm),
        text = stringResource(R.string.mine_exit_clear_history_message),
        onConfirmation = ProfileScreenLogoutAndClear(
            viewModel = viewModel,
            showClearHistoryDialog = showClearHistoryDialog,
        ),
        dismissText = null,
        onExtraAction = ProfileScreenLogout(
            viewModel = viewModel,
            showClearHistoryDialog = showClearHistoryDialog,
        ),
        onDismiss = ProfileScreenDismissClearHistory(showClearHistoryDialog),
    )

    // This dialog exists only while previewImageUrl is non-null. Both the outside-tap dismiss and
    // the close button set it back to null, which removes the dialog. ContentScale.Fit inside a
    // full-width, 240 dp tall box shows the whole image, leaving empty bands when its aspect ratio
    // differs.
    previewImageUrl.value?.let { imageUrl ->
        AlertDialog(
            onDismissRequest = { previewImageUrl.value = null },
            title = { Text(text = stringResource(R.string.common_preview)) },
            text = {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = stringResource(R.string.common_preview),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(240.dp),
                )
            },
            confirmButton = {
                Button(onClick = { previewImageUrl.value = null }) {
                    Text(text = stringResource(R.string.common_close))
                }
            },
        )
    }
}
