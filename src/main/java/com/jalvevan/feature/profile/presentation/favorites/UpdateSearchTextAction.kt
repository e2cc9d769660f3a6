/*
 * Wraps the view model's search update as a String callback.
 */
package com.jalvevan.feature.profile.presentation.favorites

internal fun UpdateSearchTextAction(viewModel: FavoriteCenterViewModel): (String) -> Unit =
    { viewModel.updateSearchText(it) }
