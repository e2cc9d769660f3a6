/*
 * Turns a tap on the map into the selected location, replacing any candidate selection.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState
import com.amap.api.maps2d.model.LatLng
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

internal class MapPickAction(
    private val selectedCandidateId: MutableState<String?>,
    private val selectedLocation: MutableState<LocationMessageUtils.LocationMessageInfo?>,
) : (LatLng) -> Unit {
    override fun invoke(latLng: LatLng) {
        val coordinate = fromMapLatLng(latLng.latitude, latLng.longitude)
        // Clearing the candidate id removes any row highlight, since a map point matches no
        // candidate.
        selectedCandidateId.value = null
        // Only the coordinates are filled; the two remaining fields stay null.
        selectedLocation.value = LocationMessageUtils.LocationMessageInfo(
            coordinate.lat,
            coordinate.lon,
            null,
            null,
        )
    }
}
