/*
 * Adapts each title edit into a call to viewModel.onPinnedLinkTitleChange, as a reusable (String)
 * -> Unit.
 */
package com.jalvevan.feature.group.presentation.edit

internal class PinnedLinkTitleChangeFunction(
    private val viewModel: GroupEditViewModel,
) : (String) -> Unit {
    override fun invoke(title: String) {
        viewModel.onPinnedLinkTitleChange(title)
    }
}
