/*
 * Shows one saved favorite message in full: a header with its type icon, label and saved time,
 * followed by the message drawn with the chat bubble. The screen reads the view model's uiState
 * and shows one of three things: a spinner while loading, a not-found placeholder when either the
 * message or the favorite is missing, or the content. Taps inside the bubble become navigation.
 * Image and video URLs are encoded into preview and player routes, avatars open the sender's info,
 * and group cards open group info. File taps go to the view model's openFile.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.EmptyContent
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.presentation.chatbox.components.MessageBubble
import com.jalvevan.navigation.NavDestination
import java.net.URLEncoder

/**
 * navController is used only for taps inside the bubble, while onNavigateBack is wired only to the
 * top bar's back button; the default view model comes from Hilt and is scoped to the current
 * navigation entry.
 */
@Composable
fun FavoriteDetailScreen(
    navController: NavController,
    onNavigateBack: () -> Unit,
    viewModel: FavoriteDetailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes made while the screen is in the background show up when it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The Scaffold's inner padding is applied before the extra lg spacing, so the content always
    // clears the top bar.
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.mine_favorites),
                showBackButton = true,
                onBackClick = onNavigateBack,
            )
        },
    ) { paddingValues ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(JalveVanDimens.Spacing.lg),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Branch order matters: isLoading is checked first, so the spinner wins even if
            // message and favorite are already filled in.
            when {
                uiState.isLoading -> {
                    CircularProgressIndicator()
                }

                // A favorite without its message, or a message without its favorite, both fall
                // back to the not-found placeholder, so the content branch always has both.
                uiState.message == null || uiState.favorite == null -> {
                    EmptyContent(
                        emoji = stringResource(R.string.favorite_center_empty_emoji),
                        title = stringResource(R.string.favorite_detail_not_found),
                        subtitle = "",
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                else -> {
                    // The branch above has already excluded null for both fields, so these
                    // assertions do not throw here.
                    val message = uiState.message!!
                    val favorite = uiState.favorite!!
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The header label comes from the favorite's sourceMessageType, not from
                        // the message itself.
                        FavoriteTypeHeader(
                            messageType = favorite.sourceMessageType,
                            createdTimeText = uiState.createdTimeText,
                        )
                        // The bubble is shown read-only: multi-select is off, and quote and
                        // long-press callbacks do nothing, so only taps on media, files, the
                        // avatar and group cards react.
                        MessageBubble(
                            message = message,
                            isSelf = message.selfSend,
                            currentUserId = uiState.currentUserId,
                            false,
                            false,
                            isMultiSelectMode = false,
                            onQuoteClick = {},
                            onMessageLongClick = { _, _, _ -> },
                            onQuoteLongClick = { _, _, _ -> },
                            onImageClick = { msg ->
                                val url = MessageContentDecoder.decodeImage(msg.content)?.let { it.originUrl ?: it.url }.orEmpty()
                                val normalized = url.trim()
                                if (normalized.isNotEmpty()) {
                                    // The image prefers originUrl over url; if decoding fails, the
                                    // URL is empty after trimming and the tap is ignored. Encoding
                                    // lets the URL fit in one route segment, for example "a b/c"
                                    // becomes "a+b%2Fc".
                                    val encoded =
                                        URLEncoder.encode(normalized, "UTF-8")
                                    navController.navigate(NavDestination.ImagePreview.createRoute(encoded))
                                }
                            },
                            onVideoClick = { msg, _ ->
                                val url = msg.localPath ?: MessageContentDecoder.decodeVideo(msg.content)?.videoUrl.orEmpty()
                                val normalized = url.trim()
                                if (normalized.isNotEmpty()) {
                                    // For video, a local path wins over the decoded videoUrl; a
                                    // blank result after trimming means no navigation.
                                    val encoded =
                                        URLEncoder.encode(normalized, "UTF-8")
                                    navController.navigate(NavDestination.VideoPlayer.createRoute(encoded))
                                }
                            },
                            onFileClick = { msg, _ ->
                                val file = MessageContentDecoder.decodeFile(msg.content)
                                viewModel.openFile(file?.url.orEmpty(), file?.name.orEmpty())
                            },
                            onAvatarClick = {
                                navController.navigate(NavDestination.FriendInfo.createRoute(message.sendId))
                            },
                            onGroupCardClick = { groupId, joinToken, joinTokenType, joinTokenExpiredIn ->
                                navController.navigate(
                                    NavDestination.GroupInfo.createRoute(
                                        groupId = groupId,
                                        joinToken = joinToken,
                                        joinTokenType = joinTokenType,
                                        joinTokenExpiredIn = joinTokenExpiredIn,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}

// Message type codes: 0 text, 1 image, 2 file, 4 video, 5 user card, 6 group card.
@Composable
private fun FavoriteTypeHeader(
    messageType: Int,
    createdTimeText: String,
) {
    // Code 3 and any code not listed share the edit icon as a fallback.
    val icon =
        when (messageType) {
            0 -> JalveVanIcons.Chat.send
            1 -> JalveVanIcons.Chat.image
            2 -> JalveVanIcons.File.description
            4 -> JalveVanIcons.Chat.video
            5 -> JalveVanIcons.User.person
            6 -> JalveVanIcons.Group.group
            else -> JalveVanIcons.Action.edit
        }
    // Codes 5 and 6 share one business-card label; any other code gives an empty title, so only
    // the icon and time are shown.
    val title =
        when (messageType) {
            0 ->
                stringResource(R.string.favorite_type_text)

            1 ->
                stringResource(R.string.favorite_type_image)

            4 ->
                stringResource(R.string.favorite_type_video)

            2 ->
                stringResource(R.string.favorite_type_file)

            5, 6 ->
                stringResource(R.string.favorite_type_businessCard)

            else -> ""
        }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween puts the icon and label at the start and pushes the time text to the far
        // end of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed lg box with xxs padding keeps the icon the same size whatever vector
                // is picked.
                Box(
                    modifier = Modifier.size(JalveVanDimens.Icon.lg).padding(JalveVanDimens.Spacing.xxs),
                    contentAlignment = Alignment.Center,
                ) {
                    // contentDescription is null because the label next to it already names the
                    // type.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = JalveVanColors.Primary.main,
                    )
                }
                // The label is cut to one line with an ellipsis so a long translation cannot push
                // the time text off the row.
                Text(
                    text = title,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.sm,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // createdTimeText is shown as given, with no formatting here, and is also kept to a
            // single line.
            Text(
                text = createdTimeText,
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.xs,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // This spacer adds a gap under the header on top of the md spacing the parent column puts
        // between the header and the bubble.
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))
    }
}
