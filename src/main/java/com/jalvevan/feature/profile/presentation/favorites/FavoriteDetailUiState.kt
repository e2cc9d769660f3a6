/*
 * Screen state for one favorite's detail view; the defaults describe loading, with no content,
 * error or user yet.
 */
package com.jalvevan.feature.profile.presentation.favorites

import com.jalvevan.core.domain.model.Message

data class FavoriteDetailUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val favorite: FavoriteItemUi? = null,
    val message: Message? = null,
    val createdTimeText: String = "",
    val currentUserId: Long = 0L
)
