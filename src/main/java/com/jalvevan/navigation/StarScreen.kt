/*
 * Shows a screen of configurable entrances loaded through StarViewModel: a half-height header
 * image with title text, then a scrolling list holding a search bar and the entrances, four per
 * row. A click on an entrance is routed by its normalized type and module code: the builtin live
 * entrance calls onNavigateToLive, internal_browser passes name and url to
 * onNavigateToInternalWeb, and external_browser passes the url to onOpenExternalUrl. Blank urls
 * and unrecognised types do nothing. The same private type predicates pick each cell's accent
 * color, fallback icon and surface color, so routing and appearance always agree. Inside the grid,
 * the loading, error and empty states are checked in that order before any rows are shown.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.jalvevan.core.network.model.star.StarEntranceResponse
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Used by the root background, the last stop of the header gradient and the grid background, so
 * the area below the header blends into the header.
 */
val StarScreenBackgroundColor = Color(0xFF7CB0E3)

@Composable
fun StarScreen(
    bottomContentPadding: Dp = 0.dp,
    onNavigateToLive: () -> Unit = {},
    onNavigateToInternalWeb: (title: String, url: String) -> Unit = { _, _ -> },
    onOpenExternalUrl: (url: String) -> Unit = {},
    viewModel: StarViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the UI
    // re-reads the state when the screen becomes visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition; leaving and returning to the screen triggers another load.
    LaunchedEffect(Unit) {
        viewModel.loadEntrances()
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(StarScreenBackgroundColor)
    ) {
        // Half the available height: on an 800dp tall screen the header is 400dp. The image, the
        // gradient overlay and the header box all use this value so they line up.
        val headerHeight = maxHeight * 0.5f

        // The image and the gradient are drawn before the Column in the same box, so the header
        // text and the grid are painted on top of them.
        Image(
            painter = painterResource(R.drawable.star_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight),
            contentScale = ContentScale.Crop
        )

        // The gradient starts at 20% black at the top, fades to transparent, and ends with a faint
        // tint of the screen background where the header meets the grid.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(headerHeight)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.2f),
                            Color.Transparent,
                            StarScreenBackgroundColor.copy(alpha = 0.08f)
                        )
                    )
                )
        )

        // Reserves headerHeight for the header box; the grid below takes all remaining height
        // through weight(1f).
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header content
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(headerHeight)
                    .padding(
                        start = JalveVanDimens.Content.paddingLg,
                        top = JalveVanDimens.Content.paddingLg,
                        end = JalveVanDimens.Content.paddingLg,
                        bottom = 0.dp
                    )
                    .statusBarsPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                // statusBarsPadding is applied after paddingLg, so the status bar inset adds to
                // the padding instead of replacing it.
                Column(
                    modifier = Modifier.align(Alignment.TopStart)
                ) {
                    Text(
                        text = "星球",
                        color = Color.White,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )

                    Text(
                        text = "探索更多创客入口",
                        color = Color.White.copy(alpha = 0.86f),
                        fontSize = JalveVanDimens.TextSize.md,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(top = JalveVanDimens.Spacing.xs)
                    )
                }
            }

            StarEntranceGrid(
                entrances = uiState.entrances,
                isLoading = uiState.isLoading,
                errorMessage = uiState.errorMessage,
                onEntranceClick = { entrance ->
                    when {
                        // The predicates compare the normalized type against different strings, so
                        // at most one branch can match. An entrance of type builtin with any
                        // module other than live falls through to the else branch and does
                        // nothing.
                        entrance.isLiveBuiltin() -> onNavigateToLive()
                        entrance.isInternalBrowser() -> {
                            val targetUrl = entrance.url
                            // A blank url silently ignores the click rather than opening an empty
                            // page.
                            if (targetUrl.isNotBlank()) {
                                onNavigateToInternalWeb(entrance.name, targetUrl)
                            }
                        }
                        entrance.isExternalBrowser() -> {
                            val targetUrl = entrance.url
                            if (targetUrl.isNotBlank()) {
                                onOpenExternalUrl(targetUrl)
                            }
                        }
                        else -> Unit
                    }
                },
                bottomContentPadding = bottomContentPadding,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(StarScreenBackgroundColor)
            )
        }
    }
}

@Composable
private fun StarEntranceGrid(
    entrances: List<StarEntranceResponse>,
    isLoading: Boolean,
    errorMessage: String?,
    onEntranceClick: (StarEntranceResponse) -> Unit,
    bottomContentPadding: Dp,
    modifier: Modifier = Modifier
) {
    // 10 entrances give rows of 4, 4 and 2. The result is remembered against the entrances list,
    // so chunking is redone only when that list changes.
    val rows = remember(entrances) { entrances.chunked(4) }
    // The bottom padding is the caller's bottomContentPadding plus 20dp, so the last row can
    // scroll clear of whatever the caller reserves space for.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            start = JalveVanDimens.Content.paddingLg,
            top = JalveVanDimens.Content.paddingMd,
            end = JalveVanDimens.Content.paddingLg,
            bottom = bottomContentPadding + 20.dp
        ),
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md)
    ) {
        // The search bar is always the first item, whether the list is loading, failed, empty or
        // filled.
        item {
            SearchBar()
        }
        // Loading wins over error, and error wins over rows. A non-null errorMessage hides the
        // rows even if entrances is not empty.
        if (isLoading) {
            item {
                EmptyCard("入口加载中")
            }
        } else if (errorMessage != null) {
            item {
                // A blank error message is replaced with a fixed fallback text, so the error item
                // is never empty.
                Text(
                    text = if (errorMessage.isBlank()) "加载失败" else errorMessage,
                    color = Color.White.copy(alpha = 0.88f),
                    fontSize = JalveVanDimens.TextSize.sm
                )
            }
        } else if (rows.isEmpty()) {
            item {
                EmptyCard("暂无已启用入口")
            }
        } else {
            // Each row is one lazy item. No key is given, so items are identified by their index.
            items(rows.size) { rowIndex ->
                val row = rows[rowIndex]
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { entrance ->
                        StarEntranceCell(
                            entrance = entrance,
                            modifier = Modifier.weight(1f),
                            onClick = { onEntranceClick(entrance) }
                        )
                    }
                    // Pads a short final row: a row of 2 gets 2 weighted spacers, so its cells
                    // keep the same width as cells in full rows.
                    repeat(4 - row.size) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun StarEntranceCell(
    entrance: StarEntranceResponse,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The accent color drives both the icon tint and the 12% alpha circle behind the icon.
    val color = entrance.entranceColor()
    val interactionSource = remember { MutableInteractionSource() }
    // The key combines id, url and type and is passed with the click to rememberThrottledAction,
    // which returns the handler given to clickable.
    val clickKey = "${entrance.id}_${entrance.url}_${entrance.type}"
    val onClickThrottled = rememberThrottledAction(
        key = clickKey,
        onClick = { onClick() }
    )
    // Width comes from the row weight and height from aspectRatio: an 80dp wide cell is about 91dp
    // tall. Setting indication to null removes the visual press feedback.
    Surface(
        modifier = modifier
            .aspectRatio(0.88f)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.lg))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClickThrottled
            ),
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
        color = if (entrance.isLiveBuiltin()) {
            // Only the builtin live entrance gets the primary-tinted surface; every other type
            // uses the regular surface color. Both are at 92% alpha.
            JalveVanColors.Primary.light9.copy(alpha = 0.92f)
        } else {
            JalveVanColors.Background.surface.copy(alpha = 0.92f)
        },
        shadowElevation = 2.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = JalveVanDimens.Spacing.xs,
                    vertical = JalveVanDimens.Spacing.md
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(color.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                val iconUrl = entrance.icon.trim()
                val isUrl = iconUrl.startsWith("http://", ignoreCase = true) ||
                    iconUrl.startsWith("https://", ignoreCase = true)
                if (isUrl) {
                    AsyncImage(
                        model = iconUrl,
                        contentDescription = null,
                        modifier = Modifier.size(JalveVanDimens.Icon.md),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        imageVector = entrance.entranceIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(JalveVanDimens.Icon.md),
                        tint = color
                    )
                }
            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))
            Text(
                text = entrance.name,
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.xs,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The accent color follows the same predicates as click routing, with a fixed fallback for types
 * that have no action.
 */
private fun StarEntranceResponse.entranceColor(): Color = when {
    isLiveBuiltin() -> Color(0xFFE43D33)
    isInternalBrowser() -> JalveVanColors.Primary.main
    isExternalBrowser() -> Color(0xFF24A15F)
    else -> Color(0xFF6B7280)
}

/**
 * Each branch checks type first, then keywords, and the branches are tried in order. For example,
 * type internal_browser with icon "live" matches the first branch and gets the video icon; an
 * unknown type with icon "web" gets the language icon.
 */
private fun StarEntranceResponse.entranceIcon(): ImageVector {
    val iconKey = icon.trim().lowercase()
    return when {
        isLiveBuiltin() || iconKey == "live" || iconKey == "video" -> JalveVanIcons.Call.video
        isExternalBrowser() || iconKey == "external" -> JalveVanIcons.Action.share
        isInternalBrowser() || iconKey == "web" || iconKey == "browser" -> JalveVanIcons.Settings.language
        else -> JalveVanIcons.Action.star
    }
}

private fun StarEntranceResponse.isExternalBrowser(): Boolean =
    normalizedType() == "external_browser"

private fun StarEntranceResponse.isInternalBrowser(): Boolean =
    normalizedType() == "internal_browser"

/**
 * Both fields must match after normalization: type builtin with moduleCode "Live " passes, while
 * builtin with any other module does not.
 */
private fun StarEntranceResponse.isLiveBuiltin(): Boolean =
    normalizedType() == "builtin" && normalizedModule() == "live"

/**
 * Trimming and lowercasing make matching tolerant of case and surrounding spaces: "
 * Internal_Browser " counts as internal_browser.
 */
private fun StarEntranceResponse.normalizedType(): String =
    type.trim().lowercase()

private fun StarEntranceResponse.normalizedModule(): String =
    moduleCode.trim().lowercase()
