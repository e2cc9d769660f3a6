/*
 * Builds a point-of-interest choice from an Android geocoder Address and turns it into
 * location-message info. fromAddress returns null when the address has no usable coordinates or no
 * usable title.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.location.Address
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

data class POICandidate(
    val id: String,
    val title: String,
    val subtitle: String?,
    val lat: Double,
    val lon: Double,
) {
    /**
     * Only the coordinates and title carry over, and the third argument is always passed as null.
     */
    fun toLocationMessageInfo(): LocationMessageUtils.LocationMessageInfo {
        return LocationMessageUtils.LocationMessageInfo(
            lat,
            lon,
            null,
            title,
        )
    }

    companion object {
        fun fromAddress(addr: Address): POICandidate? {
            val lat = addr.latitude
            val lon = addr.longitude
            // Exactly (0.0, 0.0) counts as no location, so such an address yields no candidate.
            if (lat == 0.0 && lon == 0.0) return null

            val name = addr.featureName?.trim().orEmpty()
            val thoroughfare = addr.thoroughfare?.trim().orEmpty()
            val subThoroughfare = addr.subThoroughfare?.trim().orEmpty()
            val locality = addr.locality?.trim()
            val adminArea = addr.adminArea?.trim()
            val fallback = addr.getAddressLine(0)?.trim()

            // The first non-blank option wins: the feature name; then thoroughfare joined directly
            // to subThoroughfare with no separator ("Main St" and "12" give "Main St12"); then
            // thoroughfare alone; then the first address line. If all are blank, the function
            // returns null.
            val title = when {
                name.isNotBlank() -> name
                thoroughfare.isNotBlank() && subThoroughfare.isNotBlank() -> thoroughfare + subThoroughfare
                thoroughfare.isNotBlank() -> thoroughfare
                !fallback.isNullOrBlank() -> fallback
                else -> null
            } ?: return null

            // Locality and admin area are concatenated with no separator, and a missing or blank
            // result gives a null subtitle.
            val subtitle = listOfNotNull(locality, adminArea)
                .joinToString("")
                .ifBlank { null }

            return POICandidate(
                id = listOf(title, subtitle ?: "").joinToString("|"),
                title = title,
                subtitle = subtitle,
                lat = lat,
                lon = lon,
            )
        }
    }
}
