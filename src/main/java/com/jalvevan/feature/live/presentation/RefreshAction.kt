/*
 * Zero-argument callback that asks the given LiveCenterViewModel to refresh.
 */
package com.jalvevan.feature.live.presentation

internal class RefreshAction(private val viewModel: LiveCenterViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.refresh()
    }
}
