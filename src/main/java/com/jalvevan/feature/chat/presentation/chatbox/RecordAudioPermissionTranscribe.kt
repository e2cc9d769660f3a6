/*
 * Bundles a pending message with a context, a snackbar host and two Long-keyed text maps, so that
 * a later plain invoke runs voice transcription on that message with all of them.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.utils.runVoiceMessageTranscribe

private class RecordAudioPermissionTranscribe(
    private val pending: Message,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val translatedTexts: MutableState<Map<Long, String>>,
    private val translatedLanguageNames: MutableState<Map<Long, String>>,
) {
    suspend operator fun invoke() {
        runVoiceMessageTranscribe(
            message = pending,
            context = context,
            snackbarHostState = snackbarHostState,
            translatedTexts = translatedTexts,
            translatedLanguageNames = translatedLanguageNames,
        )
    }
}
