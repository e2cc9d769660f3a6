/*
 * Adapts the view model's download-and-open call into a (url, name) callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

private fun DownloadFileAction(viewModel: ChatBoxViewModel): (String, String) -> Unit =
    { url, name -> viewModel.downloadAndOpenFile(url, name) }
