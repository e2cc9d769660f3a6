/*
 * Shows a chat's images and videos as a three-column grid, grouped under time headers, with the
 * data loaded through the view model for the given chat id. ChatHistoryImageScreen collects
 * uiState and asks the view model to load media for chatId. It then renders either an empty-state
 * hint or the grid. Each group emits a full-width header item followed by its tiles, and MediaItem
 * draws one square tile. A tap on a tile opens the video player or image preview through the
 * caller's lambdas, or shows a short toast when no usable link exists. A long press jumps to the
 * message the media came from.
 */
package com.jalvevan.feature.chat.presentation.history

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 聊天历史记录 - 图片/视频页面
 *
 * @param chatId    会话 ID
 * @param onNavigateBack 返回回调
 */
@Composable
fun ChatHistoryImageScreen(
    chatId: String,
    onNavigateBack: () -> Unit,
    onNavigateToMessage: (chatId: String, messageId: Long) -> Unit,
    onPreviewImage: (String) -> Unit,
    onPlayVideo: (videoUrl: String, cover: String) -> Unit,
    viewModel: ChatHistoryImageViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // uiState stops updating while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val onBackThrottled = rememberThrottledAction(action = { onNavigateBack() })
    // The context is captured during composition because the click lambdas run outside composition
    // and still need it to read strings and show toasts.
    val context = LocalContext.current

    // Keyed on chatId, so loadMedia runs on first composition and again only when chatId changes,
    // not on every recomposition.
    LaunchedEffect(chatId) {
        viewModel.loadMedia(chatId)
    }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.chat_history_image_video),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { paddingValues ->
        if (uiState.mediaGroups.isEmpty()) {
            // Whenever mediaGroups is empty, whatever the cause, this centered hint replaces the
            // grid entirely.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.chat_history_no_image_video),
                    fontSize = JalveVanDimens.TextSize.md,
                    color = JalveVanColors.Text.hint
                )
            }
        } else {
            // Fixed(3) splits the width left after the xs content padding and two 4.dp gaps into
            // three equal columns, and MediaItem's aspectRatio(1f) makes each tile square.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(Color.White),
                contentPadding = PaddingValues(
                    horizontal = JalveVanDimens.Spacing.xs
                ),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Iteration order of mediaGroups is the on-screen order. Header keys must be
                // unique within the grid, so each timeText may appear in only one group.
                uiState.mediaGroups.forEach { (timeText, items) ->
                    item(
                        span = { GridItemSpan(3) },
                        key = "header_$timeText"
                    ) {
                        // The header item uses GridItemSpan(3) to take a whole row, so each
                        // group's tiles always start on a fresh row.
                        Text(
                            text = timeText,
                            modifier = Modifier.padding(
                                horizontal = JalveVanDimens.Spacing.md,
                                vertical = JalveVanDimens.Spacing.sm
                            ),
                            fontSize = JalveVanDimens.TextSize.sm,
                            color = JalveVanColors.Text.hint
                        )
                    }
                    // Each tile key joins messageId and sendTime; for example, message 42 sent at
                    // 1700 gives "42_1700". That pair must be unique across all groups, not only
                    // within one group.
                    items(
                        items = items,
                        key = { "${it.messageId}_${it.sendTime}" }
                    ) { media ->
                        MediaItem(
                            media = media,
                            onClick = {
                                if (media.isVideo) {
                                    // 视频：使用原始视频链接，如果无效则提示
                                    val videoUrl = media.videoUrl?.takeIf { it.isNotBlank() }
                                    // takeIf turns a blank videoUrl into null, so null and blank
                                    // both fall through to the toast. A missing cover is passed as
                                    // an empty string.
                                    if (videoUrl != null) {
                                        onPlayVideo(videoUrl, media.coverUrl.orEmpty())
                                    } else {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.error_load_failed),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    // 图片：优先使用原始图片链接，没有则使用缩略图
                                    val imageUrl = (media.originUrl ?: media.thumbUrl)
                                        ?.takeIf { it.isNotBlank() }
                                    // thumbUrl is used only when originUrl is null. If originUrl
                                    // is "" and thumbUrl is set, the elvis keeps "", takeIf makes
                                    // it null, and the toast shows.
                                    if (imageUrl != null) {
                                        onPreviewImage(imageUrl)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.error_load_failed),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            },
                            onLongClick = { onNavigateToMessage(chatId, media.messageId) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The opt-in covers combinedClickable, which carries the ExperimentalFoundationApi annotation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MediaItem(
    media: MediaInfo,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // combinedClickable sits on the Box, so tap and long press cover the whole tile, including the
    // video overlay. The dark background shows until the image draws, and stays visible if it
    // never does.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFF333333))
            .combinedClickable(onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Video tiles show coverUrl and image tiles show thumbUrl. With no placeholder set, a null
        // or failed URL leaves only the dark background.
        AsyncImage(
            model = if (media.isVideo) media.coverUrl else media.thumbUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        if (media.isVideo) {
            // The empty translucent circle marks video tiles. It is declared after the image so it
            // draws on top, and the Box's Center alignment places it in the middle.
            Surface(
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = Color.Black.copy(0.5f)
            ) {}
        }
    }
}
