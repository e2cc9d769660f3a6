/*
 * Zero-argument action that forwards to the view model's mic toggle.
 */
package com.jalvevan.feature.live.presentation

/**
 * 麦克风切换动作
 */
internal class MicToggleAction(
    private val viewModel: PrepareLiveViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleMic()
    }
}
