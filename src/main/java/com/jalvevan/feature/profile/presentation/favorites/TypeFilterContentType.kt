package com.jalvevan.feature.profile.presentation.favorites

// Maps an item index to the content type of the category at that index.
private class TypeFilterContentType(
    private val contentType: (FavoriteCenterViewModel.FavoriteCategory) -> Any?,
    private val items: List<FavoriteCenterViewModel.FavoriteCategory>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws, so the list count must equal items.size.
        return contentType.invoke(items[index])
    }
}
