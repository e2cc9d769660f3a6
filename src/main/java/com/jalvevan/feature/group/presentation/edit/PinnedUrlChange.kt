/*
 * Adapts a view model into a String callback that passes each URL to onPinnedLinkUrlChange.
 */
package com.jalvevan.feature.group.presentation.edit

private class PinnedUrlChange(
    private val viewModel: GroupEditViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.onPinnedLinkUrlChange(url)
    }
}
