/*
 * Forwards every name edit to GroupEditViewModel.onNameChange as a plain function object.
 */
package com.jalvevan.feature.group.presentation.edit

class NameChangeListener(
    private val viewModel: GroupEditViewModel,
) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.onNameChange(name)
    }
}
