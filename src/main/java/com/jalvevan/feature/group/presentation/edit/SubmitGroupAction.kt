/*
 * Builds a click action that submits through the view model and navigates only when an id comes
 * back.
 */
package com.jalvevan.feature.group.presentation.edit

private fun SubmitGroupAction(
    viewModel: GroupEditViewModel,
    onNavigateToGroupInfo: (Long) -> Unit,
): () -> Unit = { viewModel.submit(GroupSubmittedHandler(onNavigateToGroupInfo)) }
