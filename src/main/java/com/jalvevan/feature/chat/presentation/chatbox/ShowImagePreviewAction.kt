/*
 * Forwards an image URL unchanged to the view model's showImagePreview.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class ShowImagePreviewAction(
    private val viewModel: ChatBoxViewModel
) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.showImagePreview(url)
    }
}
