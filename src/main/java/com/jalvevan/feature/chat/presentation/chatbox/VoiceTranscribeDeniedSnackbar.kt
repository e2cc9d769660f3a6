/*
 * Shows a snackbar saying voice transcription permission was denied, with the text resolved from
 * the given context.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.jalvevan.core.ui.R

private class VoiceTranscribeDeniedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) {
    /**
     * Suspends until the snackbar is dismissed, because showSnackbar returns only then.
     */
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(
            message = context.getString(R.string.voice_transcribe_permission_denied),
        )
    }
}
