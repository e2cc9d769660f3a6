/*
 * Wraps LiveStatsRow as lazy-list item content for one live profile.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalvevan.core.network.model.live.LiveProfileResponse

/**
 * ProfileScreen adds this item only when liveProfile is non-null.
 */
internal fun ProfileScreenLiveStats(
    liveProfile: LiveProfileResponse,
): @Composable LazyItemScope.() -> Unit = {
    LiveStatsRow(liveProfile = liveProfile)
}
