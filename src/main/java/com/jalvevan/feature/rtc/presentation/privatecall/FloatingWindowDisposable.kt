/*
 * On disposal, shows the floating call window, but only while the view model reports the call
 * active.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import androidx.compose.runtime.DisposableEffectResult

internal class FloatingWindowDisposable(
    private val viewModel: PrivateCallViewModel
) : DisposableEffectResult {
    override fun dispose() {
        if (viewModel.isCallActive()) {
            viewModel.showFloatingWindow()
        }
    }
}
