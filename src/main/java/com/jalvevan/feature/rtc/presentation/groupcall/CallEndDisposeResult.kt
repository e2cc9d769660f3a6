/*
 * Chooses what happens to the call when the screen's effect is disposed. If the call is active and
 * isChating is true, the floating window is shown; otherwise the view model cleans up.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.runtime.DisposableEffectResult

internal class CallEndDisposeResult(
    private val viewModel: GroupCallViewModel
) : DisposableEffectResult {
    override fun dispose() {
        if (viewModel.isCallActive() && viewModel.isChating()) {
            viewModel.showFloatingWindow()
        } else {
            viewModel.cleanup()
        }
    }
}
