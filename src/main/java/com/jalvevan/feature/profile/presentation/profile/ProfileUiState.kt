/*
 * Holds the profile screen's state, which by default is loading, with no user, live profile or
 * error, and not logged out.
 */
package com.jalvevan.feature.profile.presentation.profile

import com.jalvevan.core.network.model.live.LiveProfileResponse
import com.jalvevan.feature.profile.data.model.UserProfile

data class ProfileUiState(
    val user: UserProfile? = null,
    val isLoading: Boolean = true,
    val isLoggedOut: Boolean = false,
    val error: String? = null,
    val liveProfile: LiveProfileResponse? = null,
)
