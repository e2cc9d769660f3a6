/*
 * Hands a voice file and its length in seconds straight to the view model's upload-and-send call.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import java.io.File

internal class UploadVoiceAction(
    private val viewModel: ChatBoxViewModel
) : (File, Int) -> Unit {
    override fun invoke(file: File, durationSeconds: Int) {
        viewModel.uploadAndSendVoice(file, durationSeconds)
    }
}
