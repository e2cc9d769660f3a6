/*
 * Shows a full-screen sheet that reads the text in a chat image and can translate it. The image
 * can come from a remote URL, a file or content URI, or a local path. Coil loads it as a software
 * bitmap, it is downscaled, and ML Kit Latin text recognition reads it. ML Kit language
 * identification then picks a zh/en pair and checks whether those translation packs are on the
 * device. ImageOcrContent keeps all its state in remembered mutable states. A LaunchedEffect
 * resets that state and runs the pipeline, and derived flags choose which status row, action
 * button or bottom bar appears. Translation runs on its own only when autoTranslate is set and the
 * packs are present; otherwise buttons start runTranslate, which downloads packs if needed.
 * resolveChatImageSource separately pulls an http(s) URL out of a chat Message and shares the
 * message decoder's parse cache.
 */
package com.jalvevan.feature.chat.presentation.ocr

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.common.mlkit.awaitMlKit
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the whole OCR flow for one imageSource and draws it. While loadingOcr is true it shows
 * only a centred spinner. After that it shows the preview, the result card, and then at most one
 * of three things: the pending model-check row, the download-models button or the manual translate
 * button. The copy/send bar appears once there is any text to show. The caller receives the shown
 * text (the translation when present, otherwise the recognized text) through onSendToInput.
 */
@Composable
internal fun ImageOcrContent(
    imageSource: String,
    autoTranslate: Boolean,
    onDismiss: () -> Unit,
    onSendToInput: (String) -> Unit
) {
    val context = LocalContext.current
    /** Scope tied to this composition; its jobs are cancelled when the sheet leaves composition. */
    val scope = rememberCoroutineScope()
    // Null until recognition finishes. After that it holds the ML Kit text exactly as returned,
    // which may be blank.
    val recognized = remember { mutableStateOf<String?>(null) }
    // Null both before any translation and after a failed one, because runTranslate returns null
    // on failure. A non-null value hides the translate and download actions.
    val translated = remember { mutableStateOf<String?>(null) }
    /** Stable error keys; resolved to text via [stringResourceByKey] when rendering. */
    val errorKey = remember { mutableStateOf<String?>(null) }
    // Starts true so the first frame shows the spinner before the effect has run.
    val loadingOcr = remember { mutableStateOf(true) }
    val loadingTr = remember { mutableStateOf(false) }
    // Three states: null means not checked yet, or reset after a pipeline failure; false means a
    // pack is missing; true means both packs are on the device. It decides between the checking
    // row, the download button and the manual translate button.
    val translateModelsReady = remember { mutableStateOf<Boolean?>(null) }
    // True only while a download started from the button is running. It disables that button and
    // swaps the card's status row.
    val downloadingTranslateModels = remember { mutableStateOf(false) }

    // Keyed on both inputs, so a change to either cancels the running pipeline and starts again.
    // That is why every state is reset first, so no result from the previous image stays on
    // screen.
    LaunchedEffect(imageSource, autoTranslate) {
        loadingOcr.value = true
        errorKey.value = null
        recognized.value = null
        translated.value = null
        translateModelsReady.value = null
        downloadingTranslateModels.value = false
        logOcrStart(imageSource)
        try {
            // Decoding and scaling run off the main thread. A null result means the source was
            // empty or Coil failed; both cases were already logged inside loadBitmapForOcr.
            val bitmap = withContext(Dispatchers.Default) {
                loadBitmapForOcr(context, imageSource)?.scaleForOcr()
            }
            // A load failure ends the run with only the generic error. Recognition and the model
            // check are skipped, so translateModelsReady stays null and no translate action
            // appears.
            if (bitmap == null) {
                logOcrWarn(
                    "bitmap_null after load (check network/path/coil) kind=" +
                        ocrSourceKind(imageSource)
                )
                errorKey.value = "image_ocr_failed"
                loadingOcr.value = false
                return@LaunchedEffect
            }
            // runTextRecognition logs and rethrows ML Kit failures, so they reach the catch below
            // and become image_ocr_failed.
            val text = withContext(Dispatchers.Default) { runTextRecognition(bitmap) }
            // The recognized text is published before loadingOcr turns false, so the first
            // non-loading frame already has a body to show.
            recognized.value = text
            loadingOcr.value = false
            // With blank text recognizedNonBlank is false, which keeps every translate-related
            // flag off. Only the no-text error is shown.
            if (text.isBlank()) {
                logOcrWarn(
                    "mlkit_empty_text bitmap=" + bitmap.width + "x" + bitmap.height +
                        " kind=" + ocrSourceKind(imageSource)
                )
                errorKey.value = "image_ocr_no_text"
                return@LaunchedEffect
            }
            // The pair is worked out here only for the model check. runTranslate identifies the
            // language again on its own when it runs.
            val (src, tgt) = withContext(Dispatchers.Default) { resolveTranslateLanguagePair(text) }
            val modelsReady = withContext(Dispatchers.Default) { areTranslateModelsOnDevice(src, tgt) }
            // This is set before the autoTranslate check, so manual mode also learns whether to
            // offer the translate button or the download button.
            translateModelsReady.value = modelsReady
            if (!autoTranslate) return@LaunchedEffect
            // Missing packs are never downloaded automatically. The download button is shown
            // instead, and the user decides.
            if (!modelsReady) return@LaunchedEffect
            loadingTr.value = true
            // The finally clears the translating spinner even when translation throws or the
            // effect is cancelled.
            try {
                val t = withContext(Dispatchers.Default) { runTranslate(text) }
                translated.value = t
                // On failure displayBody falls back to the recognized text, and the error appears
                // beneath it in small type.
                if (t == null) {
                    errorKey.value = "image_ocr_translate_failed"
                }
            } finally {
                loadingTr.value = false
            }
        } catch (e: Exception) {
            // Cancellation must propagate so that a restart or leaving composition stops the
            // coroutine. Otherwise it would be reported as an OCR failure.
            if (e is CancellationException) throw e
            logOcrWarn("pipeline_failed kind=" + ocrSourceKind(imageSource), e)
            loadingOcr.value = false
            loadingTr.value = false
            // Setting this back to null hides the download and translate actions after a failure
            // anywhere in the pipeline.
            translateModelsReady.value = null
            errorKey.value = "image_ocr_failed"
        }
    }
    // Prefers a non-blank translation, then non-blank recognized text, then "". Example:
    // recognized "Hello" with translated null gives "Hello"; once a translation arrives, the
    // translation is shown instead.
    val displayBody =
        translated.value?.takeIf { it.isNotBlank() } ?: recognized.value?.takeIf { it.isNotBlank() }.orEmpty()
    /** Whether machine-translated text is currently shown (drives small label above body). */
    val showTranslatedResultLabel = !translated.value.isNullOrBlank()
    // Every translate-related flag below requires this, so blank or missing OCR text never offers
    // translation.
    val recognizedNonBlank = !recognized.value.isNullOrBlank()
    /** Text was recognized but the on-device translation model check has not finished yet. */
    val translateModelsPendingCheck =
        !loadingOcr.value &&
            recognizedNonBlank &&
            translateModelsReady.value == null &&
            translated.value == null &&
            !loadingTr.value &&
            !downloadingTranslateModels.value

    // Unlike the other flags this does not check downloadingTranslateModels. The button therefore
    // stays visible during a download and can show its own spinner. A successful download sets
    // translated, which hides it.
    val showDownloadTranslateModels =
        !loadingOcr.value &&
            recognizedNonBlank &&
            translateModelsReady.value == false &&
            translated.value == null &&
            !loadingTr.value

    // Shown only in manual mode, when both packs are present and nothing has been translated yet.
    // In auto mode the same situation starts translation inside the effect.
    val showManualTranslateButton =
        !autoTranslate &&
            !loadingOcr.value &&
            recognizedNonBlank &&
            translateModelsReady.value == true &&
            translated.value == null &&
            !loadingTr.value &&
            !downloadingTranslateModels.value

    // The bar needs text to copy or send, so it is hidden when OCR produced nothing or failed.
    val showOcrBottomBar = !loadingOcr.value && displayBody.isNotBlank()
    // The key is mapped to text on every recomposition, so the message follows the current locale
    // resources.
    val ocrErrorText = errorKey.value?.let { key ->
        stringResourceByKey(context, key)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.chat)
    ) {
        ImageOcrTopBar(onDismiss = onDismiss)
        if (loadingOcr.value) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = JalveVanColors.Primary.main)
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))
                Text(
                    text = stringResource(R.string.image_ocr_recognizing),
                    color = JalveVanColors.Text.secondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        } else {
            Column(modifier = Modifier.weight(1f)) {
                // Only this inner column scrolls and takes the leftover height. The bottom bar
                // below stays fixed under it. The bottom padding is larger while the bar is shown.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = JalveVanDimens.Spacing.md)
                        .padding(
                            top = JalveVanDimens.Spacing.md,
                            bottom = if (showOcrBottomBar) {
                                JalveVanDimens.Spacing.xxxl
                            } else {
                                JalveVanDimens.Spacing.xl
                            }
                        )
                ) {
                    // Draws nothing for sources that do not start with "http", so local images get
                    // no preview card.
                    ImageOcrPreviewCard(imageSource = imageSource)
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.lg))
                    ImageOcrResultCard(
                        downloadingTranslateModels = downloadingTranslateModels.value,
                        loadingTr = loadingTr.value,
                        showTranslatedBadge = showTranslatedResultLabel,
                        errText = ocrErrorText,
                        displayBody = displayBody
                    )
                    if (translateModelsPendingCheck) {
                        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(JalveVanDimens.Icon.md),
                                color = JalveVanColors.Primary.main,
                                strokeWidth = 2.dp
                            )
                            Text(
                                text = stringResource(R.string.image_ocr_checking_translate_resources),
                                color = JalveVanColors.Text.secondary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    if (showDownloadTranslateModels) {
                        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))
                        Text(
                            text = stringResource(R.string.image_ocr_download_translate_models_hint),
                            color = JalveVanColors.Text.secondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                        // Translates the recognized text, not displayBody. runTranslate downloads
                        // any missing pack first, so a non-null result proves the packs are now
                        // present. Any earlier error is cleared first so a stale message does not
                        // stay on screen. On failure translateModelsReady stays false, and the
                        // button comes back when the download flag clears.
                        ImageOcrDownloadModelsButton(
                            loading = downloadingTranslateModels.value,
                            onClick = {
                                val src = recognized.value?.takeIf { it.isNotBlank() } ?: return@ImageOcrDownloadModelsButton
                                downloadingTranslateModels.value = true
                                errorKey.value = null
                                scope.launch {
                                    try {
                                        val t = withContext(Dispatchers.Default) { runTranslate(src) }
                                        translated.value = t
                                        if (t == null) {
                                            errorKey.value = "image_ocr_translate_failed"
                                        } else {
                                            translateModelsReady.value = true
                                        }
                                    } finally {
                                        downloadingTranslateModels.value = false
                                    }
                                }
                            }
                        )
                    }
                    if (showManualTranslateButton) {
                        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                        // Same flow as the download button, but it drives loadingTr and leaves
                        // translateModelsReady alone, because the packs were already reported
                        // present.
                        ImageOcrTranslateButton(
                            onClick = {
                                val src = recognized.value?.takeIf { it.isNotBlank() } ?: return@ImageOcrTranslateButton
                                loadingTr.value = true
                                errorKey.value = null
                                scope.launch {
                                    try {
                                        val t = withContext(Dispatchers.Default) { runTranslate(src) }
                                        translated.value = t
                                        if (t == null) {
                                            errorKey.value = "image_ocr_translate_failed"
                                        }
                                    } finally {
                                        loadingTr.value = false
                                    }
                                }
                            }
                        )
                    }
                }
                if (showOcrBottomBar) {
                    ImageOcrBottomBar(
                        onCopy = {
                            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cm.setPrimaryClip(
                                ClipData.newPlainText(
                                    "ocr",
                                    displayBody
                                )
                            )
                            Toast.makeText(
                                context,
                                context.getString(R.string.msg_copy_success),
                                Toast.LENGTH_SHORT
                            ).show()
                        },
                        onSendToInput = {
                            onSendToInput(displayBody)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Bottom action bar: two buttons of equal weight on a surface row under a divider, with a soft
 * shadow. Copy is outlined and send is filled.
 */
@Composable
private fun ImageOcrBottomBar(
    onCopy: () -> Unit,
    onSendToInput: () -> Unit
) {
    /** Outline = secondary action, brand fill = primary action. */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 12.dp,
                ambientColor = Color.Black.copy(alpha = 0.04f),
                spotColor = Color.Black.copy(alpha = 0.08f)
            )
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = JalveVanColors.Border.divider
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(JalveVanColors.Background.surface)
                .padding(JalveVanDimens.Spacing.md),
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedButton(
                onClick = onCopy,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = JalveVanColors.Primary.main,
                    containerColor = JalveVanColors.Background.white
                ),
                border = BorderStroke(1.dp, JalveVanColors.Primary.light5),
                contentPadding = PaddingValues(
                    vertical = JalveVanDimens.Spacing.md
                )
            ) {
                Text(
                    text = stringResource(R.string.image_ocr_copy),
                    style = MaterialTheme.typography.titleSmall
                )
            }
            Button(
                onClick = onSendToInput,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main,
                    contentColor = JalveVanColors.Primary.onPrimary
                ),
                contentPadding = PaddingValues(
                    vertical = JalveVanDimens.Spacing.md
                )
            ) {
                Text(
                    text = stringResource(R.string.image_ocr_send_to_input),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
    }
}

/**
 * Disabled while loading, and a small spinner takes the place of the download icon. The label
 * stays the same in both states.
 */
@Composable
private fun ImageOcrDownloadModelsButton(
    loading: Boolean,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = !loading,
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = JalveVanColors.Primary.main,
            disabledContentColor = JalveVanColors.Text.hint
        ),
        border = BorderStroke(1.dp, JalveVanColors.Primary.light5),
        contentPadding = PaddingValues(
            vertical = JalveVanDimens.Spacing.md
        )
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(JalveVanDimens.Icon.sm),
                color = JalveVanColors.Primary.main,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.size(JalveVanDimens.Spacing.sm))
        } else {
            Icon(
                imageVector = JalveVanIcons.File.download,
                contentDescription = null,
                modifier = Modifier.size(JalveVanDimens.Icon.sm)
            )
            Spacer(modifier = Modifier.size(JalveVanDimens.Spacing.sm))
        }
        Text(
            text = stringResource(R.string.image_ocr_download_translate_models),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Full-width outlined button that only forwards its click. The caller decides when it is shown.
 */
@Composable
private fun ImageOcrTranslateButton(onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = JalveVanColors.Primary.main
        ),
        border = BorderStroke(1.dp, JalveVanColors.Primary.light5),
        contentPadding = PaddingValues(
            vertical = JalveVanDimens.Spacing.md
        )
    ) {
        Text(
            text = stringResource(R.string.image_ocr_translate),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Error icon aligned to the top of a text block that wraps and takes the rest of the width.
 */
@Composable
private fun ImageOcrErrorRow(message: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = JalveVanIcons.Status.error,
            contentDescription = null,
            modifier = Modifier
                .size(JalveVanDimens.Icon.lg),
            tint = JalveVanColors.Status.error
        )
        Text(
            text = message,
            modifier = Modifier.weight(1f),
            color = JalveVanColors.Status.error,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Status row first: download progress wins over translating progress if both flags are set. Then
 * an optional translated badge, then the body or the error.
 */
@Composable
private fun ImageOcrResultCard(
    downloadingTranslateModels: Boolean,
    loadingTr: Boolean,
    showTranslatedBadge: Boolean,
    errText: String?,
    displayBody: String
) {
    /** Result card on [JalveVanColors.Background.surface] with a 1dp border. */
    val cardShape = RoundedCornerShape(JalveVanDimens.Radius.xl)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(JalveVanColors.Background.surface)
            .border(1.dp, JalveVanColors.Border.default, cardShape)
            .padding(JalveVanDimens.Spacing.lg)
    ) {
        if (downloadingTranslateModels) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    color = JalveVanColors.Primary.main,
                    strokeWidth = 2.dp
                )
                Text(
                    text = stringResource(R.string.image_ocr_downloading_translate_models),
                    color = JalveVanColors.Text.secondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
        } else if (loadingTr) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    color = JalveVanColors.Primary.main,
                    strokeWidth = 2.dp
                )
                Text(
                    text = stringResource(R.string.image_ocr_translating),
                    color = JalveVanColors.Text.secondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
        }
        if (showTranslatedBadge) {
            Surface(
                shape = RoundedCornerShape(JalveVanDimens.Radius.round),
                color = JalveVanColors.Primary.light9
            ) {
                Text(
                    text = stringResource(R.string.image_ocr_result_translated_preview),
                    modifier = Modifier.padding(
                        horizontal = JalveVanDimens.Spacing.sm,
                        vertical = JalveVanDimens.Spacing.xs
                    ),
                    color = JalveVanColors.Primary.main,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
        }
        // An error replaces the body only when there is no text to show. When text exists, for
        // example recognized text after a failed translation, the text stays and the error is
        // added beneath it.
        if (errText != null && displayBody.isBlank()) {
            ImageOcrErrorRow(message = errText)
        } else {
            if (displayBody.isNotBlank()) {
                // SelectionContainer lets the user select and copy parts of the text, apart from
                // the bottom bar's copy-all.
                SelectionContainer {
                    Text(
                        text = displayBody,
                        modifier = Modifier.fillMaxWidth(),
                        color = JalveVanColors.Text.primary,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Start
                    )
                }
            } else {
                // A blank body with no error falls back to the no-text hint instead of an empty
                // card.
                Text(
                    text = stringResource(R.string.image_ocr_no_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = JalveVanColors.Text.hint,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Start
                )
            }
            // This is the case of an error shown together with text, usually
            // image_ocr_translate_failed when the recognized text is still shown.
            if (errText != null && displayBody.isNotBlank()) {
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
                Text(
                    text = errText,
                    color = JalveVanColors.Status.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Previews only sources whose trimmed form starts with "http" (case ignored). Its height is capped
 * at 200dp, and both loading and error states show the same 168dp placeholder.
 */
@Composable
private fun ImageOcrPreviewCard(imageSource: String) {
    val context = LocalContext.current
    val src = imageSource.trim()
    val isHttp = src.startsWith("http", ignoreCase = true)
    // Returning early emits nothing, so the spacer that follows in the caller still takes up
    // space.
    if (!isHttp) return
    val shape = RoundedCornerShape(JalveVanDimens.Radius.xl)
    val request = ImageRequest.Builder(context).data(src).crossfade(true).build()
    SubcomposeAsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 200.dp)
            .clip(shape)
            .border(1.dp, JalveVanColors.Border.default, shape)
            .background(JalveVanColors.Background.white),
        contentScale = ContentScale.Fit,
        loading = { BoxBackgroundPlaceholder() },
        error = { BoxBackgroundPlaceholder() }
    )
}

@Composable
private fun ImageOcrTopBar(
    onDismiss: () -> Unit
) {
    // The close button is pinned to the start and the title is centred across the full width, not
    // just the space left after the button.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm)
    ) {
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Text(
                text = stringResource(R.string.common_close),
                color = JalveVanColors.Text.secondary,
                style = MaterialTheme.typography.labelLarge
            )
        }
        Text(
            text = stringResource(R.string.image_ocr_title),
            modifier = Modifier.align(Alignment.Center),
            color = JalveVanColors.Text.primary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
private fun BoxBackgroundPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(168.dp)
            .background(JalveVanColors.Background.surfaceVariant.copy(alpha = 0.50f))
    )
}

/** Full-screen dialog hosting [ImageOcrContent] on the chat background. */
@Composable
internal fun ImageOcrFullScreenDialog(
    imageSource: String,
    autoTranslate: Boolean,
    onDismiss: () -> Unit,
    onSendToInput: (String) -> Unit
) {
    // usePlatformDefaultWidth = false lets the dialog content fill the whole screen width instead
    // of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = JalveVanColors.Background.chat
        ) {
            ImageOcrContent(
                imageSource = imageSource,
                autoTranslate = autoTranslate,
                onDismiss = onDismiss,
                onSendToInput = onSendToInput
            )
        }
    }
}

/**
 * Maps the error keys set in ImageOcrContent to strings. Any other key, including
 * "image_ocr_failed", falls back to the generic failure message.
 */
private fun stringResourceByKey(
    context: Context,
    key: String
): String = when (key) {
    "image_ocr_no_text" -> context.getString(R.string.image_ocr_no_text)
    "image_ocr_translate_failed" -> context.getString(R.string.image_ocr_translate_failed)
    else -> context.getString(R.string.image_ocr_failed)
}

private fun logOcrStart(@Suppress("UNUSED_PARAMETER") imageSource: String) {}

/**
 * Logs a warning under one fixed tag, and adds the stack trace only when a throwable is given.
 */
internal fun logOcrWarn(
    message: String,
    throwable: Throwable? = null
) {
    if (throwable != null) {
        Log.w("JalveVanImageOcr", message, throwable)
    } else {
        Log.w("JalveVanImageOcr", message)
    }
}

/** Shortens long sources so they are not logged in full. */
private fun ocrSourceForLog(source: String): String {
    // Sources of 120 characters or fewer are returned trimmed and unchanged. Example: a
    // 300-character URL becomes its first 56 characters, then "…len=300…", then its last 56.
    val t = source.trim()
    if (t.length <= 120) return t
    return t.take(56) + "…len=${t.length}…" + t.takeLast(56)
}

/**
 * Checks run in order, so "https" sources fall under the "http" branch. Anything without a
 * recognized prefix counts as a local path. Blankness is tested on the untrimmed source, which
 * gives the same answer as testing t.
 */
private fun ocrSourceKind(source: String): String {
    val t = source.trim()
    return when {
        source.isBlank() -> "empty"
        t.startsWith("http", ignoreCase = true) -> "remote_url"
        t.startsWith("file:", ignoreCase = true) -> "file_uri"
        t.startsWith("content:", ignoreCase = true) -> "content_uri"
        else -> "local_path"
    }
}

/**
 * Returns the first http(s) URL from the decoded image JSON, in the order originUrl, url,
 * thumbUrl. If none is found, it returns the raw message content when that is itself a URL, and
 * null otherwise.
 */
fun resolveChatImageSource(message: Message): String? {
    fun asHttpUrl(raw: String?): String? {
        val t = raw?.trim().orEmpty()
        if (t.isEmpty()) return null
        return if (t.startsWith("http://", ignoreCase = true) || t.startsWith("https://", ignoreCase = true)) {
            t
        } else {
            null
        }
    }

    val content = message.content
    // Parsed contents are cached in the decoder; a marker stands for content that failed to parse.
    val cacheKey = ImageJsonContent::class.java.name + "|" + content
    val cached = MessageContentDecoder.parseCache[cacheKey]
    val decoded: ImageJsonContent? = if (cached != null) {
        // The marker is compared by identity. A cached entry of another type also becomes null
        // through the safe cast.
        if (cached === MessageContentDecoder.nullMarker) null else cached as? ImageJsonContent
    } else {
        val parsed = try {
            // Malformed JSON and plain-URL messages make Moshi throw or return null. Both cases
            // are stored as the marker, so the same content is not parsed again.
            JsonUtils.moshi.adapter(ImageJsonContent::class.java).fromJson(content)
        } catch (e: Exception) {
            null
        }
        // At 4000 entries the whole shared cache is cleared rather than trimmed. That keeps its
        // size bounded at the cost of parsing again later.
        if (MessageContentDecoder.parseCache.size >= 4000) {
            MessageContentDecoder.parseCache.clear()
        }
        MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
        parsed
    }
    // The sequence is lazy, so the fields are checked in order and checking stops at the first
    // valid URL.
    sequenceOf(decoded?.originUrl, decoded?.url, decoded?.thumbUrl)
        .firstNotNullOfOrNull(::asHttpUrl)
        ?.let { return it }
    return asHttpUrl(message.content.trim())
}

internal suspend fun loadBitmapForOcr(
    context: Context,
    source: String
): Bitmap? {
    val trimmed = source.trim()
    if (trimmed.isEmpty()) {
        logOcrWarn("load_bitmap_empty_source")
        return null
    }

    // Strings starting with "http" go to Coil as they are, file and content strings become Uris,
    // and anything else is treated as a filesystem path.
    val data: Any = when {
        trimmed.startsWith("http", ignoreCase = true) -> trimmed
        trimmed.startsWith("file:", ignoreCase = true) -> Uri.parse(trimmed)
        trimmed.startsWith("content:", ignoreCase = true) -> Uri.parse(trimmed)
        else -> File(trimmed)
    }

    // A new ImageLoader is built on every call, so this load does not use a shared loader
    // configured elsewhere.
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(data)
        .allowHardware(false)
        .build()
    // execute suspends until Coil finishes. Only a SuccessResult gives a bitmap, and every other
    // result is logged and becomes null.
    return when (val result = loader.execute(request)) {
        is SuccessResult -> result.drawable.toBitmap()
        is ErrorResult -> {
            logOcrWarn(
                "coil_load_failed kind=${ocrSourceKind(trimmed)} data=${ocrSourceForLog(trimmed)}",
                result.throwable
            )
            null
        }
        else -> {
            logOcrWarn(
                "coil_unknown_result kind=${ocrSourceKind(trimmed)} data=${ocrSourceForLog(trimmed)}"
            )
            null
        }
    }
}

/** Maps an ML Kit language-id tag to "zh" (also for unknown tags) or "en". */
private fun mapTagToTranslateLanguage(tag: String?): String {
    // Null, blank and "und" (ML Kit's undetermined tag) all count as unknown. Example: "zh-Hant"
    // gives "zh", "en-GB" gives "en", and "ja" gives "en".
    val t = tag?.takeIf { it.isNotBlank() && it != "und" }
    return when {
        t == null -> "zh"
        t.startsWith("zh") -> "zh"
        t.startsWith("en") -> "en"
        else -> "en"
    }
}

/**
 * Identification failures are swallowed as null, which maps to "zh" and so gives the pair zh to
 * en. Example: "Hello world" detected as "en" gives en to zh. The identifier client is closed even
 * when identification throws.
 */
internal suspend fun resolveTranslateLanguagePair(recognized: String): Pair<String, String> {
    val detected: String? = try {
        val identifier = LanguageIdentification.getClient()
        try {
            identifier.identifyLanguage(recognized).awaitMlKit()
        } finally {
            identifier.close()
        }
    } catch (e: Exception) {
        null
    }
    return when (val src = mapTagToTranslateLanguage(detected)) {
        "zh" -> "zh" to "en"
        "en" -> "en" to "zh"
        else -> {
            val t = if (src != "zh") "zh" else "en"
            src to t
        }
    }
}

/** Returns whether ML Kit reports both translation model packs for [sourceLang] → [targetLang] as downloaded on device. */
internal suspend fun areTranslateModelsOnDevice(
    sourceLang: String,
    targetLang: String
): Boolean = withContext(Dispatchers.Default) {
    // Each non-English code is checked by building its TranslateRemoteModel and asking the shared
    // RemoteModelManager whether it is downloaded.
    val manager = RemoteModelManager.getInstance()
    suspend fun remotePackReady(code: String): Boolean {
        // English is treated as always available.
        if (code == "en") {
            return true
        }
        val model = TranslateRemoteModel.Builder(code).build()
        return manager.isModelDownloaded(model).awaitMlKit()
    }
    // && short-circuits, so the target pack is not queried when the source pack is missing.
    return@withContext remotePackReady(sourceLang) && remotePackReady(targetLang)
}

/**
 * Takes the bitmap as upright (rotation 0). The recognizer is closed in finally whether
 * recognition succeeds or throws, and failures are logged and then rethrown to the caller.
 */
internal suspend fun runTextRecognition(bitmap: Bitmap): String {
    return withContext(Dispatchers.Default) {
        val image = InputImage.fromBitmap(bitmap, 0)
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.Builder().build())
        try {
            recognizer.process(image).awaitMlKit().text
        } catch (e: Exception) {
            logOcrWarn(
                "mlkit_process_failed bitmap=${bitmap.width}x${bitmap.height}",
                e
            )
            throw e
        } finally {
            recognizer.close()
        }
    }
}

/**
 * Works out the language pair again for the given text and builds a translator for it. Default
 * DownloadConditions set no network or charging limits, so missing packs download before
 * translating. Any failure is logged and returned as null, and the translator is always closed.
 */
internal suspend fun runTranslate(recognized: String): String? {
    val (src, tgt) = resolveTranslateLanguagePair(recognized)
    val translator = Translation.getClient(
        TranslatorOptions.Builder()
            .setSourceLanguage(src)
            .setTargetLanguage(tgt)
            .build()
    )
    return try {
        translator
            .downloadModelIfNeeded(DownloadConditions.Builder().build())
            .awaitMlKit()
        translator.translate(recognized).awaitMlKit()
    } catch (e: Exception) {
        logOcrWarn(
            "translate_failed_check_network_play_services",
            e
        )
        null
    } finally {
        translator.close()
    }
}

/** Downscales so the longest side is at most 1920 px before recognition. */
internal fun Bitmap.scaleForOcr(): Bitmap {
    // Images whose longest side is 1920 or less are returned as the same instance. Example:
    // 4000x3000 gives scale 0.48 and becomes 1920x1440.
    val longest = maxOf(width, height)
    if (longest <= 1920) return this
    val scale = 1920f / longest
    // coerceAtLeast(1) keeps very thin images valid. Example: 10000x3 gives a height of 0.576,
    // which truncates to 0 and is raised to 1.
    val w = (width * scale).toInt().coerceAtLeast(1)
    val h = (height * scale).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(this, w, h, true)
}
