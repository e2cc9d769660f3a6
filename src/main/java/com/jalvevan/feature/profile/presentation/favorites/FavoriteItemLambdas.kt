package com.jalvevan.feature.profile.presentation.favorites

/** The list key of a favorites row: the favorite's own id, unique per owner. */
internal fun FavoriteItemKeyLambda(item: FavoriteItemUi): Any = item.id

/** Rows of the same message type share a content type, so Compose reuses their layouts. */
internal fun FavoriteItemTypeLambda(item: FavoriteItemUi): Any = item.sourceMessageType
