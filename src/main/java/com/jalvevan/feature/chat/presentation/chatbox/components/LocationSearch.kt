/*
 * Geocodes a text query off the main thread into at most ten address candidates.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchLocations(geocoder: Geocoder, query: String): List<POICandidate> =
    withContext(Dispatchers.IO) {
        // Failures and null results both yield an empty list.
        kotlin.runCatching {
            geocoder.getFromLocationName(query, 10)
                ?.mapNotNull { address -> POICandidate.fromAddress(address) }
                .orEmpty()
        }.getOrDefault(emptyList())
    }
