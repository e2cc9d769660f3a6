/*
 * Starts the setup flow by moving the view model to step 2.
 */
package com.jalvevan.feature.profile.presentation.settings

class EnableTeenagerModeAction(private val viewModel: TeenagerModeViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.enableTeenagerMode()
    }
}
