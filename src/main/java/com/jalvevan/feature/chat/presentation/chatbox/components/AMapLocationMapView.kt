/*
 * Shows an AMap 2D map inside Compose with at most one marker, keeping a single MapView for the
 * whole composition. A LaunchedEffect reads the API key from manifest metadata, calls onCreate and
 * publishes the AMap into state. A DisposableEffect forwards the host's resume, pause and destroy
 * events to the view. The AndroidView update block then rebinds the click listener and adds, moves
 * or removes the marker. The map, the marker and the last applied coordinates live in remembered
 * state that these three blocks share.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.MapsInitializer
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions

@Composable
fun AMapLocationMapView(
    modifier: Modifier = Modifier,
    markerPosition: LatLng?,
    markerTitle: String? = null,
    onMapClick: ((LatLng) -> Unit)? = null,
    zoom: Float = 16f
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Created once and handed to AndroidView's factory, so recompositions reuse the same view and
    // its map.
    val mapView = remember {
        MapView(context)
    }
    // Stays null until the LaunchedEffect has run onCreate; until then the update block falls back
    // to view.map.
    val aMapState = remember { mutableStateOf<AMap?>(null) }
    val markerState = remember { mutableStateOf<Marker?>(null) }
    // Latitude and longitude last applied. The update block compares against it so marker and
    // camera work runs only when the position really changes.
    val lastMarkerPosState = remember { mutableStateOf<Pair<Double, Double>?>(null) }

    // Runs once. The key lookup sits in a try that swallows every Throwable, so a missing or
    // broken manifest entry still lets onCreate run.
    LaunchedEffect(Unit) {
        try {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val metaData = appInfo.metaData
            val apiKey = metaData?.getString("com.amap.api.v2.apikey")
            if (!apiKey.isNullOrBlank()) {
                MapsInitializer.setApiKey(apiKey)
            }
        } catch (e: Throwable) {
        }

        // An empty Bundle is passed, so no saved map state is restored.
        mapView.onCreate(Bundle())
        aMapState.value = mapView.map
    }

    // The observer is re-registered if the lifecycle owner changes. On dispose the map is
    // destroyed even when the host lifecycle is still active.
    DisposableEffect(lifecycleOwner, mapView) {
        val observer = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            mapView.onDestroy()
        }
    }

    AndroidView(
        factory = { mapView },
        modifier = modifier,
        update = { view ->
            val map = aMapState.value ?: view.map ?: return@AndroidView

            if (onMapClick == null) {
                // Clearing the listener stops an earlier callback from receiving clicks after
                // onMapClick becomes null.
                map.setOnMapClickListener(null)
            } else {
                // The listener is replaced on every update, so clicks always reach the latest
                // onMapClick.
                map.setOnMapClickListener { latLng ->
                    onMapClick(latLng)
                }
            }

            val currentTag = markerPosition?.let { it.latitude to it.longitude }
            if (currentTag != lastMarkerPosState.value) {
                lastMarkerPosState.value = currentTag

                // A null position removes the marker but leaves the camera where it was.
                if (markerPosition == null) {
                    markerState.value?.remove()
                    markerState.value = null
                } else {
                    // markerTitle is read only here, when the marker is first added.
                    if (markerState.value == null) {
                        markerState.value = map.addMarker(
                            MarkerOptions()
                                .position(markerPosition)
                                .title(markerTitle ?: "")
                        )
                    } else {
                        markerState.value?.setPosition(markerPosition)
                    }

                    // The camera jumps to each new position without animation. For example, moving
                    // from (31.2, 121.4) to (31.3, 121.5) recenters at the given zoom, 16 by
                    // default.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, zoom))
                }
            }
        }
    )
}
