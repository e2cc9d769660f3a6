package com.jalvevan.feature.chat.presentation.chatbox

import androidx.activity.result.ActivityResultLauncher

internal class OpenFilePickerAction(
    private val filePickerLauncher: ActivityResultLauncher<String>
) : () -> Unit {
    override fun invoke() {
        filePickerLauncher.launch("*/*")
    }
}
