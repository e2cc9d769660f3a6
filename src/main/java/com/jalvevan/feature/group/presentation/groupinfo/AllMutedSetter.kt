/*
 * Adapts a Boolean callback by passing each value it receives straight to the view model's
 * setAllMuted.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal class AllMutedSetter(private val viewModel: GroupInfoViewModel) : (Boolean) -> Unit {
    override fun invoke(allMuted: Boolean) {
        viewModel.setAllMuted(allMuted)
    }
}
