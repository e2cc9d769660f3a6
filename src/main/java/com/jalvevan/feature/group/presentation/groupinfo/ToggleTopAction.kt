/*
 * A no-argument callback that passes every call on to the view model's toggleTop.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal class ToggleTopAction(private val viewModel: GroupInfoViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleTop()
    }
}
