/*
 * Wraps the view model's category update as a callback taking a FavoriteCategory.
 */
package com.jalvevan.feature.profile.presentation.favorites

internal fun UpdateSelectedCategoryAction(
    viewModel: FavoriteCenterViewModel
): (FavoriteCenterViewModel.FavoriteCategory) -> Unit =
    { category ->
        viewModel.updateSelectedCategory(category)
    }
