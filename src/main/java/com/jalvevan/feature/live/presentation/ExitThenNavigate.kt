/*
 * Back action: sets the shared isExiting flag to true, then calls onNavigateBack.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal class ExitThenNavigate(
    private val onNavigateBack: () -> Unit,
    private val isExiting: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        isExiting.value = true
        onNavigateBack()
    }
}
