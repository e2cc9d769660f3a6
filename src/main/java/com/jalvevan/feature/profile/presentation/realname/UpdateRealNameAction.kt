/*
 * A one-argument callback that passes each string unchanged to updateRealName.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class UpdateRealNameAction(
    private val viewModel: RealNameAuthViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateRealName(it)
    }
}
