/*
 * Builds a callback that opens the view model's video player with a url and an optional poster
 * url.
 */
package com.jalvevan.feature.chat.presentation.chatbox

private fun ShowVideoPlayerAction(viewModel: ChatBoxViewModel): (String, String?) -> Unit =
    { url, posterUrl ->
        viewModel.showVideoPlayer(url, posterUrl)
    }
