/*
 * Invoking this forwards the stored target id to the view model's selectToHere.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal class SelectToHereTargetAction(
    private val viewModel: ChatBoxViewModel,
    private val targetId: Long
) : () -> Unit {
    override fun invoke() = viewModel.selectToHere(targetId)
}
