/*
 * Turns message-menu choices into OCR state in the shared uiState. Opening builds an
 * ImageOcrRequest from the message's image source and closes the message menu. Dismissing clears
 * the request, and so does appending recognized text. Since the state holds a single
 * imageOcrRequest, opening again replaces any earlier request.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.state.ImageOcrRequest
import com.jalvevan.feature.chat.presentation.ocr.resolveChatImageSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class ChatBoxOcrActions(
    private val uiState: MutableStateFlow<ChatBoxUiState>,
) {

    fun openImageOcr(message: Message, translate: Boolean) {
        // When resolveChatImageSource returns null, nothing changes and the message menu stays
        // open.
        val imageSource = resolveChatImageSource(message) ?: return
        uiState.update {
            it.copy(
                showMessageMenu = false,
                imageOcrRequest = ImageOcrRequest(
                    imageSource = imageSource,
                    autoTranslate = translate,
                ),
            )
        }
    }

    fun dismissImageOcr() {
        uiState.update { it.copy(imageOcrRequest = null) }
    }

    fun appendTextFromImageOcr(text: String) {
        val suffix = text.trim()
        // Blank or whitespace-only OCR text still closes the request but leaves inputText
        // untouched.
        if (suffix.isEmpty()) {
            uiState.update { it.copy(imageOcrRequest = null) }
            return
        }

        uiState.update {
            val newInput = if (it.inputText.isEmpty()) {
                suffix
            } else {
                // Joined with no separator: input "hi" plus OCR text " there " becomes "hithere".
                it.inputText + suffix
            }
            it.copy(inputText = newInput, imageOcrRequest = null)
        }
    }
}
