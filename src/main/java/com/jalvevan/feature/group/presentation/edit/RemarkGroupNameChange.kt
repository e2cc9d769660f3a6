/*
 * Function object that passes each entered name, unchanged, to the view model's
 * onRemarkGroupNameChange.
 */
package com.jalvevan.feature.group.presentation.edit

internal class RemarkGroupNameChange(
    private val viewModel: GroupEditViewModel,
) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.onRemarkGroupNameChange(name)
    }
}
