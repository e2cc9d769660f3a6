/*
 * Shows a settings screen that lists translation language models, each with its status and a
 * download or delete action. Screen state comes from the view model's uiState, collected only
 * while the lifecycle is at least STARTED. Each row looks up its own downloaded, downloading and
 * deleting state by language code. Downloads go straight to the view model, while deletes pass
 * through a confirmation dialog first. Error and success flags each trigger one snackbar and are
 * then consumed, and the list is refreshed every time the screen resumes.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Entry composable that wires the view model's state into the rows, the delete dialog and the
 * snackbars. The only local state it keeps is the language code waiting for delete confirmation.
 */
@Composable
fun TranslateModelManageScreen(
    onNavigateBack: () -> Unit,
    viewModel: TranslateModelManageViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Back presses from the top bar go through rememberThrottledAction rather than calling
    // onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    val snackbarHostState = remember { SnackbarHostState() }
    // A non-null value means the confirm dialog is open for that code. It uses plain remember, so
    // the pending choice is lost on a configuration change and the dialog does not come back.
    var deletingCode by remember { mutableStateOf<String?>(null) }
    // Both strings are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutines. Only the presence of errorMessage or successMessage
    // matters: the snackbar always shows these fixed texts, not the message itself.
    val errMsg = stringResource(R.string.translate_model_error)
    val successMsg = stringResource(R.string.operation_success)

    // Keyed on errorMessage, so a new value cancels and restarts the effect. showSnackbar suspends
    // until the snackbar is gone, and only then is consumeError called, which resets the key and
    // prevents a repeat on recomposition.
    LaunchedEffect(uiState.errorMessage) {
        if (uiState.errorMessage != null) {
            snackbarHostState.showSnackbar(errMsg)
            viewModel.consumeError()
        }
    }
    // Same show-then-consume pattern as for errors, kept separate so a success and an error can
    // each be handled on their own.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            snackbarHostState.showSnackbar(successMsg)
            viewModel.consumeSuccess()
        }
    }
    // Runs on every ON_RESUME, covering both first entry and returning from the background, so the
    // download state is re-read after changes made outside this screen.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.refresh()
    }

    // Tapping outside the dialog, the cancel button and confirm all clear deletingCode, which
    // closes the dialog.
    if (deletingCode != null) {
        AlertDialog(
            onDismissRequest = { deletingCode = null },
            title = { Text(stringResource(R.string.translate_model_delete_title)) },
            text = { Text(stringResource(R.string.translate_model_delete_confirm)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        val code = deletingCode
                        deletingCode = null
                        if (code != null) {
                            // The code is copied into a local before deletingCode is cleared, so
                            // the value survives the reset and smart-casts to non-null. The dialog
                            // closes before the delete request is sent.
                            viewModel.delete(code)
                        }
                    },
                ) {
                    // The confirm label is drawn in the error colour to mark a destructive action.
                    Text(stringResource(R.string.translate_model_delete), color = JalveVanColors.Status.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { deletingCode = null }) {
                    Text(stringResource(R.string.cancel))
                }
            },
        )
    }

    // One shape object is shared by the hint card, every model row and the footer, so their
    // corners match.
    val cardShape = RoundedCornerShape(JalveVanDimens.Radius.md)

    // Models being downloaded come first, the rest by language code
    val sortedLanguages =
        viewModel.languages.sortedWith(
            compareByDescending<TranslateLangItem> { uiState.downloadingCodes.contains(it.code) }
                .thenBy { it.code },
        )

    // Inside the column, padding(paddingValues) is applied before background so the background
    // stops below the top bar. verticalScroll comes before the inner padding so that the padding
    // scrolls along with the content.
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.translate_models_manage_title),
                showBackButton = true,
                onBackClick = onBackThrottled,
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(JalveVanColors.Background.default)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.md),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        ) {
            Text(
                text = stringResource(R.string.translate_model_manage_hint),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(cardShape)
                        .background(JalveVanColors.Background.white)
                        .padding(JalveVanDimens.Spacing.md),
                fontSize = JalveVanDimens.TextSize.sm,
                color = JalveVanColors.Text.hint,
            )

            // Every language row is composed up front with a plain loop, not lazily. When a code
            // has no downloadedMap entry, downloaded is null and the row shows the loading status
            // with no button.
            sortedLanguages.forEach { item ->
                val downloaded = uiState.downloadedMap[item.code]
                val isDownloading = uiState.downloadingCodes.contains(item.code)
                val isDeleting = uiState.deletingCodes.contains(item.code)
                // The download callback calls the view model directly, while the delete callback
                // only records the code, which opens the confirmation dialog.
                ModelRow(
                    item = item,
                    downloaded = downloaded,
                    isDownloading = isDownloading,
                    isDeleting = isDeleting,
                    onDownload = { viewModel.download(item.code) },
                    onDeleteRequest = { deletingCode = item.code },
                    cardShape = cardShape,
                )
            }

            Text(
                stringResource(R.string.translate_model_footer),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(cardShape)
                        .background(JalveVanColors.Background.white)
                        .padding(JalveVanDimens.Spacing.md),
                fontSize = JalveVanDimens.TextSize.sm,
                color = JalveVanColors.Text.hint,
            )
        }
    }
}

/**
 * Draws one model card and decides the status text, the single action button and the progress bar
 * from the flags passed in. It holds no state beyond remembered callbacks.
 */
@Composable
private fun ModelRow(
    item: TranslateLangItem,
    downloaded: Boolean?,
    isDownloading: Boolean,
    isDeleting: Boolean,
    onDownload: () -> Unit,
    onDeleteRequest: () -> Unit,
    cardShape: RoundedCornerShape,
) {
    // Both callbacks are wrapped with rememberThrottledAction before being handed to the buttons.
    val onDownloadThrottled = rememberThrottledAction { onDownload() }
    val onDeleteRequestThrottled = rememberThrottledAction { onDeleteRequest() }
    // Maps the language code to a display-name resource. Any code not listed falls back to the
    // English label, so for example "pt" would be shown as English.
    val langName =
        stringResource(
            when (item.code) {
                "zh" -> R.string.translate_model_lang_chinese
                "en" -> R.string.translate_model_lang_english
                "ja" -> R.string.translate_model_lang_japanese
                "ko" -> R.string.translate_model_lang_korean
                "fr" -> R.string.translate_model_lang_french
                "de" -> R.string.translate_model_lang_german
                "ru" -> R.string.translate_model_lang_russian
                "es" -> R.string.translate_model_lang_spanish
                "th" -> R.string.translate_model_lang_thai
                "vi" -> R.string.translate_model_lang_vietnamese
                "ar" -> R.string.translate_model_lang_arabic
                else -> R.string.translate_model_lang_english
            },
        )
    // Branch order sets priority: a built-in model always shows the built-in label, even while
    // downloading. Downloading outranks deleting, and both outrank the loading, downloaded and
    // not-downloaded states. For example, builtIn false, downloading true and downloaded false
    // gives the downloading text.
    val status =
        when {
            item.builtIn -> stringResource(R.string.translate_model_builtin)
            isDownloading -> stringResource(R.string.translate_model_busy_downloading)
            isDeleting -> stringResource(R.string.translate_model_busy_deleting)
            downloaded == null -> stringResource(R.string.loading)
            downloaded -> stringResource(R.string.translate_model_status_downloaded)
            else -> stringResource(R.string.translate_model_status_not_downloaded)
        }
    // Download needs downloaded to be exactly false, so an unknown (null) state shows no button.
    // Because downloaded cannot be both true and false, showDownload and showDelete are never both
    // true.
    val showDownload = !item.builtIn && downloaded == false && !isDownloading && !isDeleting
    val showDelete = !item.builtIn && downloaded == true && !isDownloading && !isDeleting
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(cardShape)
                .background(JalveVanColors.Background.white)
                .padding(JalveVanDimens.Spacing.md),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the text column all remaining width, so long language names wrap
            // instead of squeezing the button.
            Column(modifier = Modifier.weight(1f).padding(end = JalveVanDimens.Spacing.md)) {
                Text(langName, fontSize = JalveVanDimens.TextSize.base, color = JalveVanColors.Text.primary, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
                Text(status, fontSize = JalveVanDimens.TextSize.sm, color = JalveVanColors.Text.hint)
            }
            when {
                showDownload -> {
                    // widthIn with a 72dp minimum plus wrapContentWidth gives short labels a
                    // minimum width while still letting longer labels grow.
                    Button(
                        onClick = onDownloadThrottled,
                        modifier = Modifier.widthIn(min = 72.dp).wrapContentWidth(),
                        shape = RoundedCornerShape(JalveVanDimens.Radius.sm),
                        colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main, contentColor = JalveVanColors.Primary.onPrimary),
                        contentPadding = PaddingValues(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.xs),
                    ) {
                        Text(stringResource(R.string.translate_model_download))
                    }
                }
                showDelete -> {
                    // This button only asks for confirmation through onDeleteRequest; the actual
                    // deletion happens after the dialog's confirm button is pressed.
                    OutlinedButton(
                        onClick = onDeleteRequestThrottled,
                        modifier = Modifier.widthIn(min = 72.dp).wrapContentWidth(),
                        shape = RoundedCornerShape(JalveVanDimens.Radius.sm),
                        colors =
                            ButtonDefaults.outlinedButtonColors(
                                contentColor = JalveVanColors.Status.error,
                            ),
                        border = BorderStroke(1.dp, JalveVanColors.Status.error),
                        contentPadding = PaddingValues(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.xs),
                    ) {
                        Text(stringResource(R.string.translate_model_delete))
                    }
                }
            }
        }
        // The bar is given no progress value, so it is indeterminate and only signals that a
        // download is running, not how far along it is.
        if (isDownloading) {
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(JalveVanDimens.Radius.xs)),
                color = JalveVanColors.Primary.main,
                trackColor = JalveVanColors.Background.surfaceVariant,
            )
        }
    }
}
