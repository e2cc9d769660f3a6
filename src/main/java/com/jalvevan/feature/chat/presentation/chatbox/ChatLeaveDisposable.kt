/*
 * Compose effect result that calls onLeaveChat on the view model when the effect is disposed.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.DisposableEffectResult

internal class ChatLeaveDisposable(
    private val viewModel: ChatBoxViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onLeaveChat()
    }
}
