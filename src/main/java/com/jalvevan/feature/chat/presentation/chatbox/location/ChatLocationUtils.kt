/*
 * Finds one device location and turns coordinates into a short place name. resolveOnce checks
 * permissions and picks providers. It takes a recent last-known fix as its starting best, then
 * listens for live fixes on the main looper until the best fix is accurate enough or a timeout
 * fires. On timeout it falls back to the best fix seen so far. reverseGeocodePlaceName looks up
 * one address off the main thread and passes it to buildPlaceName. The d and w hooks receive
 * diagnostic text but do nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal object ChatLocationUtils {

    fun d(message: String) {
        // Logging is disabled.
    }

    fun w(message: String, throwable: Throwable? = null) {
        // Logging is disabled.
    }

    /**
     * Returns the first usable field in this order: featureName, then thoroughfare with
     * subThoroughfare appended with no separator (thoroughfare "Main St" and subThoroughfare "12"
     * give "Main St12"), then the first address line, then locality and adminArea joined directly.
     */
    fun buildPlaceName(address: Address): String? {
        // Trimmed value, or null when missing or empty.
        fun norm(value: String?): String? {
            return value?.trim()?.takeIf { it.isNotEmpty() }
        }

        norm(address.featureName)?.let { return it }
        val thoroughfare = norm(address.thoroughfare)
        val subThoroughfare = norm(address.subThoroughfare)
        if (!thoroughfare.isNullOrBlank()) {
            return if (!subThoroughfare.isNullOrBlank()) {
                "$thoroughfare$subThoroughfare"
            } else {
                thoroughfare
            }
        }
        norm(address.getAddressLine(0))?.let { return it }
        // If both locality and adminArea are null, the joined string is empty and the method
        // returns null.
        return listOfNotNull(norm(address.locality), norm(address.adminArea))
            .joinToString("")
            .takeIf { it.isNotBlank() }
    }

    /**
     * The permission warning is suppressed because fine or coarse permission is checked at runtime
     * just below before any LocationManager call.
     */
    @SuppressLint("MissingPermission")
    suspend fun resolveOnce(
        context: Context,
        acceptableAccuracyMeters: Float,
        timeoutMs: Long
    ): Location = suspendCancellableCoroutine { cont ->
        d(
            "resolveOnce start manufacturer=${Build.MANUFACTURER} model=${Build.MODEL} " +
                "sdk=${Build.VERSION.SDK_INT} acceptableAcc=$acceptableAccuracyMeters timeoutMs=$timeoutMs"
        )
        val fineGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarseGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Either permission is enough; with neither, the caller gets a SecurityException and no
        // listener is registered.
        if (!fineGranted && !coarseGranted) {
            w("resolveOnce permission denied (fine/coarse not granted)")
            cont.resumeWithException(SecurityException("Location permission not granted"))
            return@suspendCancellableCoroutine
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val now = System.currentTimeMillis()
        // This list is only used in diagnostic messages; the providers actually used come from the
        // steps below.
        val systemEnabledProviders = runCatching { locationManager.getProviders(true) }
            .getOrDefault(emptyList())
        d("providers enabledBySystem=$systemEnabledProviders")
        var bestLocation: Location? = null
        var bestAccuracy = Float.MAX_VALUE

        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
        }
        // getBestProvider considers only enabled providers here. If it returns null, GPS and
        // network are tried, and each is still checked with isProviderEnabled.
        val bestProvider = listOfNotNull(locationManager.getBestProvider(criteria, true))
        val finalProviders = bestProvider.takeIf { it.isNotEmpty() }
            ?: listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        d("providers bestProvider=$bestProvider finalProviders=$finalProviders")

        val enabledProviders = finalProviders.filter { provider ->
            runCatching { locationManager.isProviderEnabled(provider) }.getOrDefault(false)
        }
        if (enabledProviders.isEmpty()) {
            w(
                "resolveOnce no provider enabled among $finalProviders " +
                    "(system enabled=$systemEnabledProviders)"
            )
            cont.resumeWithException(RuntimeException("No location provider enabled"))
            return@suspendCancellableCoroutine
        }
        d("providers enabledProviders=$enabledProviders")

        val maxAgeMs = 120_000L
        // A last-known fix is kept only if its accuracy is non-negative, its age is between 0 and
        // 120000 ms, and it beats the current best. A 30 m fix from 90 s ago qualifies; one from
        // 150 s ago does not. This seeded fix is never returned directly; it only wins on timeout
        // or through the comparison in onLocationChanged.
        enabledProviders.forEach { provider ->
            val last = runCatching { locationManager.getLastKnownLocation(provider) }.getOrNull()
            if (last != null) {
                val accuracy = last.accuracy
                val age = now - last.time
                d(
                    "lastKnown provider=$provider acc=$accuracy ageMs=$age " +
                        "lat=${last.latitude} lon=${last.longitude}"
                )
                if (accuracy >= 0f && age >= 0 && age <= maxAgeMs && accuracy < bestAccuracy) {
                    bestAccuracy = accuracy
                    bestLocation = last
                }
            } else {
                d("lastKnown provider=$provider null")
            }
        }

        val handler = Handler(Looper.getMainLooper())
        // lateinit breaks the mutual reference: cleanup needs both objects, and the timeout calls
        // cleanup. Both are assigned before anything is posted or registered.
        lateinit var timeoutRunnable: Runnable
        lateinit var listener: LocationListener

        fun cleanup() {
            handler.removeCallbacks(timeoutRunnable)
            try {
                locationManager.removeUpdates(listener)
            } catch (e: Exception) {
            }
        }

        timeoutRunnable = Runnable {
            cleanup()
            val fallback = bestLocation
            if (fallback != null) {
                d(
                    "resolveOnce timeout: fallback to bestLocation acc=$bestAccuracy " +
                        "lat=${fallback.latitude} lon=${fallback.longitude}"
                )
                cont.resume(fallback)
            } else {
                w("resolveOnce timeout: no location received")
                cont.resumeWithException(RuntimeException("Location timeout"))
            }
        }

        listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                val accuracy = location.accuracy
                // Fixes with negative accuracy are ignored entirely.
                if (accuracy < 0) return
                d(
                    "onLocationChanged provider=${location.provider} acc=$accuracy " +
                        "lat=${location.latitude} lon=${location.longitude}"
                )
                if (accuracy < bestAccuracy) {
                    bestAccuracy = accuracy
                    bestLocation = location
                }
                // The result is the best fix, which may be older than this update. With a 50 m
                // threshold, a seeded 40 m fix and a live 100 m update, the call resumes with the
                // 40 m seeded fix.
                if (bestAccuracy <= acceptableAccuracyMeters) {
                    cleanup()
                    d("resolveOnce success acc=$bestAccuracy provider=${location.provider}")
                    cont.resume(bestLocation ?: location)
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }

        enabledProviders.forEach { provider ->
            try {
                // A time and distance of zero ask for every fix. Delivery on the main looper puts
                // the listener and the timeout on one thread, so bestLocation and bestAccuracy are
                // only changed from that thread. A failed provider is skipped. If every provider
                // fails, only the timeout can finish the call.
                locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                d("requestLocationUpdates ok provider=$provider")
            } catch (e: Exception) {
                w("requestLocationUpdates failed provider=$provider")
            }
        }

        handler.postDelayed(timeoutRunnable, timeoutMs)
        // When the coroutine is cancelled, the pending timeout and all provider listeners are
        // removed.
        cont.invokeOnCancellation {
            cleanup()
            d("resolveOnce cancelled")
        }
    }

    /**
     * Runs on Dispatchers.Default because getFromLocation blocks. It asks for at most one address
     * and returns null if there is no result or any exception occurs.
     */
    suspend fun reverseGeocodePlaceName(
        context: Context,
        lat: Double,
        lon: Double
    ): String? = withContext(Dispatchers.Default) {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val address = geocoder.getFromLocation(lat, lon, 1).orEmpty().firstOrNull()
            address?.let { buildPlaceName(it) }
        } catch (e: Exception) {
            w("reverseGeocode failed lat=$lat lon=$lon", e)
            null
        }
    }
}
