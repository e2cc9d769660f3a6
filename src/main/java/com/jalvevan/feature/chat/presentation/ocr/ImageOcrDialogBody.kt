/*
 * Holds the OCR dialog's image source, auto-translate flag and callbacks, and its Compose invoke
 * operator passes them unchanged to ImageOcrContent when the body is rendered.
 */
package com.jalvevan.feature.chat.presentation.ocr

import androidx.compose.runtime.Composable

/** 全屏对话框中展示的 OCR 内容。 */
class ImageOcrDialogBody(
    private val imageSource: String,
    private val autoTranslate: Boolean,
    private val onDismiss: () -> Unit,
    private val onSendToInput: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        ImageOcrContent(
            imageSource = imageSource,
            autoTranslate = autoTranslate,
            onDismiss = onDismiss,
            onSendToInput = onSendToInput
        )
    }
}
