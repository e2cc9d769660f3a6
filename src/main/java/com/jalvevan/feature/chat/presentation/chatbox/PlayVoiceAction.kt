/*
 * Turns the view model's voice playback into a callback that takes the audio url.
 */
package com.jalvevan.feature.chat.presentation.chatbox

private fun PlayVoiceAction(viewModel: ChatBoxViewModel): (String) -> Unit =
    { url -> viewModel.playVoice(url) }
