/*
 * Builds the screen where a user prepares a live broadcast, driven entirely by
 * PrepareLiveViewModel. PrepareLiveScreen reads the model's uiState and shows its error message in
 * a snackbar. It collects the model's one-shot events to pass join info to the caller, and hands
 * any picked cover image to updateCoverUri. PrepareLiveItems builds the list body from the
 * context, state, picker launcher and model. The other composables are stateless: they take values
 * and report taps through callbacks, so each change goes back through the ViewModel and returns as
 * new uiState. hasCameraPermission is a plain grant check that requests nothing.
 */
package com.jalvevan.feature.live.presentation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import com.jalvevan.core.network.model.live.LiveRoomJoinResponse
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanDimens.TextSize
import com.jalvevan.core.ui.theme.JalveVanColors.Background
import com.jalvevan.core.ui.theme.JalveVanColors.Status
import com.jalvevan.core.ui.theme.JalveVanColors.Text as JalveVanText
import com.jalvevan.core.ui.theme.JalveVanDimens.Radius
import com.jalvevan.core.ui.theme.JalveVanDimens.Spacing

/**
 * Screen colours. LivePrimary is internal so other code in the module can share it, while the
 * background and border colours stay private to this file.
 */
private val LiveBg = Color(0xFFF7F9FA)
internal val LivePrimary = Color(0xFF3E45D7)
private val LiveBorder = Color(0xFFEAEAEA)

/**
 * Category labels, internal so other code in the module can reuse them. When passed to
 * CategoryChips, the list order is the order the chips appear in.
 */
internal val LIVE_CATEGORIES = listOf("聊天", "才艺", "游戏", "生活", "情感")

/**
 * The model defaults to hiltViewModel(), so a caller normally passes only the back and started
 * callbacks.
 */
@Composable
fun PrepareLiveScreen(
    onNavigateBack: () -> Unit,
    onLiveStarted: (joinInfo: LiveRoomJoinResponse) -> Unit,
    model: PrepareLiveViewModel = hiltViewModel()
) {
    // By default collectAsStateWithLifecycle stops collecting below STARTED, so the screen picks
    // up the latest state when it becomes visible again.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition; a new host on each pass would drop the
    // snackbar being shown.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // Keyed on Unit, so events are collected once for as long as the screen stays composed. Only
    // LiveCreated is acted on; any other event is dropped.
    LaunchedEffect(Unit) {
        // Because the key is Unit, the onLiveStarted captured at first composition is the one
        // invoked, even if a later recomposition passes a different callback.
        model.events.collect(LiveStartedCollector { onLiveStarted(it as LiveRoomJoinResponse) })
    }

    // Keyed on the message, so a new message cancels a snackbar still showing and starts its own.
    // The same text twice in a row does not show again, because the key is unchanged. A null or
    // blank message shows nothing.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { snackbarHostState.showSnackbar(it) }
    }

    // GetContent gives a null Uri when the user backs out of the picker, and only a non-null
    // result reaches the model. The MIME filter is whatever string is passed to launch.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) model.updateCoverUri(uri)
    }

    // imePadding on the Scaffold keeps the content above the soft keyboard.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            JalveVanTopBar(
                title = "准备直播",
                showBackButton = true,
                onBackClick = ExitConfirmAction(uiState, context, onNavigateBack)
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(LiveBg),
            contentPadding = PaddingValues(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.md)
        ) {
            // PrepareLiveItems returns a function that is invoked with this LazyListScope as its
            // argument, so the items it declares are added to this LazyColumn.
            PrepareLiveItems(context, uiState, photoPickerLauncher, model)(this)
        }
    }
}

/**
 * The whole card is clickable to choose a cover. With a cover Uri it shows the image cropped to
 * 16:9. Otherwise it shows an icon and a hint, plus a warning when camera permission is missing.
 * With a cover chosen and permission denied, the warning is hidden because it lives only in the
 * placeholder branch.
 */
@Composable
internal fun CameraPreviewCard(
    hasCameraPermission: Boolean,
    coverUri: Uri?,
    onSelectCover: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelectCover),
        shape = RoundedCornerShape(Radius.card),
        colors = CardDefaults.cardColors(containerColor = Background.white)
    ) {
        // The inner box repeats the card's rounded clip so the cropped image corners match the
        // card shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(Radius.card))
                .background(Background.surfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            if (coverUri != null) {
                AsyncImage(
                    model = coverUri,
                    contentDescription = "封面预览",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(Spacing.sm)
                ) {
                    Icon(
                        imageVector = JalveVanIcons.Call.video,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = JalveVanText.hint
                    )
                    Text(
                        text = "点击选择封面图片",
                        color = JalveVanText.hint,
                        fontSize = TextSize.sm
                    )
                    if (!hasCameraPermission) {
                        Text(
                            text = "摄像头权限未授权，开播后将无法推流视频",
                            color = Status.warning,
                            fontSize = TextSize.xs,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * One chip per entry, selected by plain string equality with selected, so duplicate labels would
 * both highlight, and a selected value not in the list highlights none. A tap reports the chip's
 * label, not its index.
 */
@Composable
internal fun CategoryChips(
    categories: List<String>,
    selected: String,
    onSelect: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        categories.forEach { category ->
            val isSelected = category == selected
            Surface(
                modifier = Modifier
                    .clickable { onSelect(category) }
                    .border(
                        width = 1.dp,
                        color = if (isSelected) LivePrimary else LiveBorder,
                        shape = CircleShape
                    ),
                shape = CircleShape,
                color = if (isSelected) LivePrimary else Color.White,
                shadowElevation = 1.dp
            ) {
                Text(
                    text = category,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 9.dp),
                    color = if (isSelected) Color.White else Color(0xFF666666),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp
                )
            }
        }
    }
}

/**
 * Two fixed options: the value 1 has the label 公开 and the value 2 the label 仅粉丝. Any other
 * selected value highlights neither. Both cards take weight(1f), so they split the row width
 * evenly.
 */
@Composable
internal fun VisibilitySelector(
    selected: Int,
    onSelect: (Int) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        listOf(1 to "公开", 2 to "仅粉丝").forEach { (value, label) ->
            val isSelected = selected == value
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onSelect(value) }
                    .border(
                        width = 1.dp,
                        color = if (isSelected) LivePrimary else LiveBorder,
                        shape = RoundedCornerShape(12.dp)
                    ),
                shape = RoundedCornerShape(12.dp),
                color = Color.White,
                shadowElevation = 1.dp
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 13.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The check icon is always laid out and only made transparent when unselected,
                    // so the label does not shift when the selection changes. A content
                    // description is given only when the option is selected.
                    Icon(
                        imageVector = JalveVanIcons.Action.check,
                        contentDescription = if (isSelected) "已选" else null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isSelected) LivePrimary else Color.Transparent
                    )
                    Text(
                        text = label,
                        color = if (isSelected) LivePrimary else Color(0xFF666666),
                        fontSize = 14.sp,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                }
            }
        }
    }
}

/**
 * The whole row is clickable as well as the switch, so tapping the title or subtitle also calls
 * onToggle.
 */
@Composable
internal fun ToggleRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    checked: Boolean,
    onToggle: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(horizontal = Spacing.md, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = JalveVanText.primary
        )
        Spacer(Modifier.width(Spacing.md))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = JalveVanText.primary, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
            Text(text = subtitle, color = JalveVanText.hint, style = MaterialTheme.typography.bodySmall)
        }
        // The new checked value is ignored. The row and the switch both call onToggle, so the
        // ViewModel must flip the value itself, and the switch position always comes from uiState.
        Switch(
            checked = checked,
            onCheckedChange = { onToggle() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = LivePrimary,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFE0E0E0)
            )
        )
    }
}

/**
 * Reads the current grant state on each call without requesting anything or caching the result, so
 * a caller must call it again after a permission request completes to see the change.
 */
internal fun hasCameraPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
