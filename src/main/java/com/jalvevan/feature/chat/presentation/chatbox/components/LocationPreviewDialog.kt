/*
 * Shows a full-width dialog previewing a shared chat location, with a header holding the place
 * name and detail, an embedded map with a marker, and buttons to close it or pass the point to an
 * external map app. Nothing is drawn unless visible is true and a location is given. Points inside
 * China are converted from WGS-84 to GCJ-02 twice: once for the marker, remembered per location,
 * and again on each tap of the open button before a geo URI is built. Back presses, taps outside
 * the dialog and the close button all call the caller's onDismiss.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.amap.api.maps2d.model.LatLng
import com.jalvevan.core.common.util.CoordinateTransformUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

@Composable
fun LocationPreviewDialog(
    visible: Boolean,
    location: LocationMessageUtils.LocationMessageInfo?,
    onDismiss: () -> Unit
) {
    // Returning early emits no Dialog, so hiding the dialog leaves no window behind.
    if (!visible) return
    // A null location renders nothing even when visible is true.
    val i = location ?: return
    val context = LocalContext.current
    val title =
        remember(i) {
            // The name is trimmed, and a null or blank name falls back to the generic location
            // label, so the header always shows some text.
            i.placeName?.trim()?.takeIf { !it.isBlank() } ?: context.getString(R.string.msg_type_location)
        }
    // A null detail becomes an empty string, which the blank check in the header treats as "no
    // subtitle".
    val subtitle = remember(i) { LocationMessageUtils.displayDetail(i) ?: "" }
    // Keyed on the location, so the coordinate conversion reruns only when a different location is
    // passed, not on every recomposition.
    val markerLatLng =
        remember(i) {
            // Coordinates that outOfChina reports as outside China are used unchanged, while
            // points inside are shifted to GCJ-02, the system the AMap marker is positioned in.
            val g =
                if (CoordinateTransformUtils.outOfChina(i.lat, i.lon)) {
                    CoordinateTransformUtils.LatLon(i.lat, i.lon)
                } else {
                    CoordinateTransformUtils.wgs84ToGcj02(i.lat, i.lon)
                }
            LatLng(g.lat, g.lon)
        }

    // Turning off the platform default width lets fillMaxWidth plus the 16dp horizontal padding
    // decide the dialog's width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(JalveVanColors.Background.surfaceElevated)
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 14.dp
                        ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = JalveVanIcons.Chat.location,
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    tint = JalveVanColors.Text.primary
                )
                Spacer(Modifier.size(10.dp))
                // Weight gives the text column the width left after the icon and spacer, which is
                // what lets a long title or subtitle ellipsize on one line.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium,
                        color = JalveVanColors.Text.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false
                    )
                    // A blank subtitle leaves out the second line entirely rather than reserving
                    // empty space.
                    if (!subtitle.isBlank()) {
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodySmall,
                            color = JalveVanColors.Text.secondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false
                        )
                    }
                }
            }

            HorizontalDivider(color = JalveVanColors.Border.strong)

            // The box and the map share a fixed 360dp height, so the dialog's total height does
            // not depend on map content.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(360.dp)
                .background(JalveVanColors.Background.chat))
            {
                AMapLocationMapView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(360.dp),
                    markerPosition = markerLatLng,
                    markerTitle = title,
                    null
                )
            }

            HorizontalDivider(color = JalveVanColors.Border.strong)

            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Closing uses the same callback as an outside or back dismissal, so the caller
                // sees one dismissal path.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f)
                ) { Text(stringResource(R.string.action_close)) }
                // The label here is not trimmed, so a padded place name reaches the external app
                // with its spaces encoded.
                Button(
                    onClick = {
                        val targetTitle =
                            i.placeName?.takeIf { !it.isBlank() } ?: context.getString(R.string.msg_type_location)
                        val gcj = if (CoordinateTransformUtils.outOfChina(i.lat, i.lon)) {
                            CoordinateTransformUtils.LatLon(i.lat, i.lon)
                        } else {
                            CoordinateTransformUtils.wgs84ToGcj02(i.lat, i.lon)
                        }
                        val uri = Uri.parse(
                            "geo:${gcj.lat},${gcj.lon}?q=${gcj.lat},${gcj.lon}(${Uri.encode(targetTitle)})"
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        }
                    },
                    modifier = Modifier.weight(1f)
                ) { Text(stringResource(R.string.map_open_in_app)) }
            }
        }
    }
}
