/*
 * Immutable screen state for the entrance list, holding the loaded items, a loading flag and
 * optional error text.
 */
package com.jalvevan.navigation

import com.jalvevan.core.network.model.star.StarEntranceResponse

data class StarUiState(
    val entrances: List<StarEntranceResponse> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
