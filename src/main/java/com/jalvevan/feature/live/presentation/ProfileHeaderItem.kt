/*
 * Lazy-grid item content for the profile header: it renders ProfileHeader with the profile it
 * holds.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.Composable

internal class ProfileHeaderItem(private val profile: com.jalvevan.core.network.model.live.LiveProfileResponse) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridItemScope) {
        ProfileHeader(profile = profile)
    }
}
