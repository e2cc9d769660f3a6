/*
 * Wraps the translation of one text message as a suspendable action. The message, the translation
 * target, the context, the snackbar host and two MutableState maps keyed by Long are captured when
 * the object is built. The invoke method hands all of them, in that order, to
 * runTextMessageTranslate. Because invoke suspends, it has to be called from a coroutine.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.utils.ChatTranslateTarget
import com.jalvevan.feature.chat.presentation.chatbox.utils.runTextMessageTranslate

fun interface TextTranslateAction {
    suspend operator fun invoke()
}

internal class RealTextTranslateAction(
    private val selectedMessage: Message,
    private val target: ChatTranslateTarget,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val translatedTexts: MutableState<Map<Long, String>>,
    private val translatedLanguageNames: MutableState<Map<Long, String>>,
) : TextTranslateAction {
    /**
     * Each call repeats the work for the same captured message, because nothing is cached here.
     */
    override suspend fun invoke() {
        runTextMessageTranslate(
            selectedMessage,
            target,
            context,
            snackbarHostState,
            translatedTexts,
            translatedLanguageNames,
        )
    }
}
