/*
 * Wraps the transcription of one voice message as a suspendable action. The message and UI hooks
 * are captured when the object is built, and invoke forwards them to runVoiceMessageTranscribe. It
 * gets the same two Long-keyed map states as the text translation action but takes no translation
 * target.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.utils.runVoiceMessageTranscribe

fun interface VoiceTranscribeAction {
    suspend operator fun invoke()
}

internal class RealVoiceTranscribeAction(
    private val message: Message,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val translatedTexts: MutableState<Map<Long, String>>,
    private val translatedLanguageNames: MutableState<Map<Long, String>>,
) : VoiceTranscribeAction {
    /**
     * This suspends, so it has to be called from a coroutine.
     */
    override suspend fun invoke() {
        runVoiceMessageTranscribe(
            message,
            context,
            snackbarHostState,
            translatedTexts,
            translatedLanguageNames,
        )
    }
}
