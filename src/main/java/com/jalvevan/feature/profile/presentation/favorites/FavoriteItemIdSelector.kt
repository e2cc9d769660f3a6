/*
 * Picks each favorite item's id, widened to Any, as its selector value.
 */
package com.jalvevan.feature.profile.presentation.favorites

internal val FavoriteItemIdSelector: (FavoriteItemUi) -> Any = { item -> item.id }
