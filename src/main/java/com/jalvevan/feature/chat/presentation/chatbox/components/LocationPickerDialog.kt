package com.jalvevan.feature.chat.presentation.chatbox.components

import android.location.Geocoder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.amap.api.maps2d.model.LatLng
import com.jalvevan.core.common.util.CoordinateTransformUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

/**
 * 地图选点弹窗：搜索地点、点选地图或候选，发送所选位置；也可直接发送当前位置。
 */
@Composable
fun LocationPickerDialog(
    visible: Boolean,
    initialLocation: LocationMessageUtils.LocationMessageInfo?,
    onDismiss: () -> Unit,
    onSendCurrent: () -> Unit,
    onSendSelected: (LocationMessageUtils.LocationMessageInfo) -> Unit,
) {
    if (!visible) return
    val context = LocalContext.current
    val geocoder = remember { Geocoder(context) }
    val searchQuery = remember { mutableStateOf("") }
    val candidates = remember { mutableStateOf(emptyList<POICandidate>()) }
    val selectedCandidateId = remember { mutableStateOf<String?>(null) }
    val selectedLocation = remember { mutableStateOf(initialLocation) }
    LaunchedEffect(searchQuery.value) {
        val query = searchQuery.value.trim()
        candidates.value = if (query.isEmpty()) emptyList() else searchLocations(geocoder, query)
    }
    // 消息里存 WGS-84，地图上用 GCJ-02（与 LocationPreviewDialog 相同）
    val marker = selectedLocation.value?.let { i ->
        val g = CoordinateTransformUtils.wgs84ToGcj02(i.lat, i.lon)
        LatLng(g.lat, g.lon)
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(JalveVanColors.Background.surfaceElevated)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(R.string.chat_location_picker_title), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = remember { SearchQueryChange(searchQuery) },
                placeholder = { Text(stringResource(R.string.chat_location_search_placeholder)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            AMapLocationMapView(
                modifier = Modifier.fillMaxWidth().height(240.dp),
                markerPosition = marker,
                markerTitle = selectedLocation.value?.placeName,
                onMapClick = remember { MapPickAction(selectedCandidateId, selectedLocation) }
            )
            Text(stringResource(R.string.chat_location_picker_pick_hint), color = JalveVanColors.Text.secondary)
            LazyColumn(Modifier.heightIn(max = 200.dp)) {
                CandidateListContent(candidates, selectedCandidateId, selectedLocation)(this)
            }
            Button(onClick = onSendCurrent, modifier = Modifier.fillMaxWidth(), content = LocationPickerDialogLambdas.sendCurrentButtonContent)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f), content = LocationPickerDialogLambdas.cancelButtonContent)
                Button(
                    onClick = { selectedLocation.value?.let(onSendSelected) },
                    enabled = selectedLocation.value != null,
                    modifier = Modifier.weight(1f)
                ) { Text(stringResource(R.string.chat_location_picker_send_selected)) }
            }
        }
    }
}
