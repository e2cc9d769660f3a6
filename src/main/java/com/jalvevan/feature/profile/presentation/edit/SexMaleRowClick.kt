/*
 * Row click handler that also selects male, passing code 0 to updateSex.
 */
package com.jalvevan.feature.profile.presentation.edit

internal class SexMaleRowClick(
    private val viewModel: ProfileEditViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.updateSex(0)
    }
}
