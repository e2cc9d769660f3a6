/*
 * A no-argument callback that passes every call on to the view model's toggleDnd.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal class ToggleDndAction(private val viewModel: GroupInfoViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.toggleDnd()
    }
}
