/*
 * Exposes sticker deletion as a callback taking a sticker id, which goes straight to the view
 * model.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class DeleteCustomStickerAction(
    private val viewModel: ChatBoxViewModel
) : (Long) -> Unit {
    override fun invoke(stickerId: Long) {
        viewModel.deleteCustomSticker(stickerId)
    }
}
