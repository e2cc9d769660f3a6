/*
 * Shows the messages packed inside one merge-forwarded message. The screen reads UI state and the
 * current voice URL from a Hilt view model, starts loading for the given chat and message, and
 * draws a count header above a lazy list. Each list entry goes through MergeForwardInnerRow, which
 * draws the avatar, nickname and time, then picks a renderer from the numeric message type. Taps
 * go back out through throttled callbacks, either to the caller's navigation lambdas or to the
 * view model's toggleVoice. Voice state is shared across the list: every row gets the same playing
 * URL and marks itself as playing when its own decoded URL matches it.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.AvatarPlaceholderType
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.chat.domain.content.GroupCardJsonContent
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.UserCardJsonContent
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.presentation.chatbox.components.GroupCardMessageContent
import com.jalvevan.feature.chat.presentation.chatbox.components.ImageMessageContent
import com.jalvevan.feature.chat.presentation.chatbox.components.TextMessageContent
import com.jalvevan.feature.chat.presentation.chatbox.components.UserCardMessageContent
import com.jalvevan.feature.chat.presentation.chatbox.components.VideoMessageContent
import com.jalvevan.feature.chat.presentation.chatbox.components.VoiceMessageContent
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils

/**
 * 合并转发详情页：展示一条合并转发消息内的各条消息。
 */
@Composable
fun ChatMergeForwardDetailScreen(
    chatId: String,
    messageId: Long,
    onNavigateBack: () -> Unit,
    onPreviewImage: (url: String) -> Unit = {},
    onPlayVideo: (url: String) -> Unit = {},
    onNavigateToUserInfo: (userId: Long) -> Unit = {},
    onNavigateToGroupInfo: (groupId: Long, token: String, type: Int, expiredInMillis: Long) -> Unit = { _, _, _, _ -> },
    viewModel: ChatMergeForwardDetailViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness; title, totalCount, items and currentUserId are all read
    // from this one snapshot on each recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Back taps go through the same rememberThrottledAction wrapper that every tap handler in the
    // rows uses, instead of calling onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Nullable; it is turned into an empty string before reaching the rows, and a row only
    // compares it against a non-blank URL, so the empty string never marks a row as playing.
    val playingVoiceUrl by viewModel.playingVoiceUrl.collectAsStateWithLifecycle()
    // Taken once here and passed down, so rows can build fallback preview strings and show the
    // expiry Toast without reading the composition local themselves.
    val context = LocalContext.current

    // Keyed on both arguments, so load runs again only when the chat or the root message changes,
    // not on every recomposition.
    LaunchedEffect(chatId, messageId) {
        viewModel.load(chatId = chatId, messageId = messageId)
    }

    // A blank title (empty or whitespace only) falls back to the generic merge-forward label from
    // resources.
    val title = uiState.title.ifBlank { stringResource(R.string.msg_menu_merge_forward) }

    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = title,
                showBackButton = true,
                onBackClick = onBackThrottled,
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.White)
        ) {
            // SpaceBetween has only one child here, so the count text sits at the start of the
            // row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The count comes from uiState.totalCount, not from the size of the list below,
                // and is cut to one line with an ellipsis.
                Text(
                    text = stringResource(R.string.chat_merge_forward_count, uiState.totalCount),
                    color = JalveVanColors.Text.hint,
                    fontSize = JalveVanDimens.TextSize.xs,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))

            // Fills the rest of the column under the header and spacer; the list scrolls while the
            // header stays in place.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each row gets the outer message id as forwardRootMessageId, which feeds the
                // text-expansion key so it stays unique across different forwarded bundles.
                items(uiState.items) { item ->
                    MergeForwardInnerRow(
                        chatId = chatId,
                        forwardRootMessageId = messageId,
                        currentUserId = uiState.currentUserId,
                        item = item,
                        context = context,
                        playingVoiceUrl = playingVoiceUrl.orEmpty(),
                        onPreviewImage = onPreviewImage,
                        onPlayVideo = onPlayVideo,
                        onToggleVoice = { url -> viewModel.toggleVoice(url) },
                        onUserCardClick = onNavigateToUserInfo,
                        onGroupCardClick = onNavigateToGroupInfo
                    )
                }
            }
        }
    }
}

/**
 * Renders one inner message; chatId and forwardRootMessageId are used only to build the pseudo
 * Message and the text expansion key.
 */
@Composable
internal fun MergeForwardInnerRow(
    chatId: String,
    forwardRootMessageId: Long,
    currentUserId: Long,
    item: MergeForwardInnerUi,
    context: Context,
    playingVoiceUrl: String,
    onPreviewImage: (String) -> Unit,
    onPlayVideo: (String) -> Unit,
    onToggleVoice: (String) -> Unit,
    onUserCardClick: (Long) -> Unit,
    onGroupCardClick: (Long, String, Int, Long) -> Unit
) {
    // Rebuilt only when one of the listed item fields changes; status is always PENDING and
    // selfSend is true when the sender is the current user. It is used only by the preview-text
    // fallbacks.
    val pseudoMessage = remember(item.id, item.type, item.content, item.sendTime, item.sendId) {
        Message(
            id = item.id,
            chatId = chatId,
            sendId = item.sendId,
            type = item.type,
            content = item.content,
            sendTime = item.sendTime,
            status = MessageStatus.PENDING,
            selfSend = item.sendId == currentUserId
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm)
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Fixed 40dp avatar with the person placeholder type, built from the sender's head
            // image and nickname.
            Avatar(
                url = item.sendHeadImage,
                name = item.sendNickName,
                size = 40.dp,
                false,
                AvatarPlaceholderType.PERSON,
                modifier = Modifier
            )
            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))

            // Weight 1f gives this column all the width left after the avatar and spacer, so
            // content renderers never overflow the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight with fill = false lets a long nickname shrink and end in an ellipsis
                    // so the time stays visible, while a short nickname keeps its natural width.
                    Text(
                        text = item.sendNickName,
                        modifier = Modifier.weight(1f, fill = false),
                        color = JalveVanColors.Text.hint,
                        fontSize = JalveVanDimens.TextSize.xs,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        text = TimeUtils.formatChatTime(item.sendTime),
                        color = JalveVanColors.Text.hint,
                        fontSize = JalveVanDimens.TextSize.xs,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))

                // Codes 0, 1, 3, 4, 5 and 6 get text, image, voice, video, user-card and
                // group-card renderers; every other code, including 2, falls to the preview text
                // at the end.
                when (item.type) {
                    0 -> {
                        // The key joins chat, root, item id and send time, e.g. chat "abc", root
                        // 42, item 7, time 1000 gives "mf_detail_abc_42_7_1000", so each inner
                        // message keeps its own collapse state; the positional boolean is the
                        // self-sent flag.
                        TextMessageContent(
                            content = item.content,
                            textColor = JalveVanColors.Text.primary,
                            item.sendId == currentUserId,
                            collapseLongText = true,
                            expansionKey = "mf_detail_${chatId}_${forwardRootMessageId}_${item.id}_${item.sendTime}"
                        )
                    }

                    1 -> {
                        // Decoding runs once per content string, not on every recomposition; the
                        // result is nullable, and a null result sends the row to the fallback.
                        val imageContent = remember(item.content) {
                            MessageContentDecoder.decode<ImageJsonContent>(item.content)
                        }
                        // Tried in this order: originUrl, thumbUrl, url, then the raw content if
                        // it starts with "http". The elvis chain skips only nulls, so an empty
                        // originUrl stops the chain and the blank check below sends the row to the
                        // fallback.
                        val previewUrl = imageContent?.originUrl ?: imageContent?.thumbUrl ?: imageContent?.url ?: item.content.takeIf { it.startsWith("http") }
                        // Both conditions are needed: if decoding fails, even a raw "http…"
                        // content string is not enough, so the raw-content option only matters
                        // when decoding succeeds but all three URL fields are null.
                        if (imageContent != null && !previewUrl.isNullOrBlank()) {
                            // Keyed on item.id so each row keeps its own throttled handler across
                            // recompositions.
                            val onPreviewThrottled = rememberThrottledAction(item.id) { onPreviewImage(previewUrl) }
                            // Preview opens from this Box's click; the inner renderer is given an
                            // empty onClick and a null second argument.
                            Box(modifier = Modifier.clickable(onClick = onPreviewThrottled)) {
                                ImageMessageContent(
                                    content = item.content,
                                    null,
                                    onClick = {},
                                    modifier = Modifier
                                )
                            }
                        } else {
                            // Fallback for images that cannot be previewed: the shared preview
                            // text for the pseudo message, at most two lines.
                            Text(
                                text = MessagePreviewUtils.getMessagePreview(pseudoMessage, context),
                                color = JalveVanColors.Text.primary,
                                fontSize = JalveVanDimens.TextSize.sm,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }

                    3 -> {
                        val voice = remember(item.content) {
                            MessageContentDecoder.decode<VoiceJsonContent>(item.content)
                        }
                        // A blank URL is treated the same as a missing one, so the voice renderer
                        // appears only when there is a real URL to toggle.
                        val voiceUrl = voice?.url?.takeIf { it.isNotBlank() }
                        if (voiceUrl != null) {
                            // Only the URL is sent to the view model; the playing highlight comes
                            // back through the playingVoiceUrl flow, not from local state.
                            val onVoiceThrottled = rememberThrottledAction(item.id) { onToggleVoice(voiceUrl) }
                            Box(modifier = Modifier.clickable(onClick = onVoiceThrottled)) {
                                // isPlaying is true only for the row whose decoded URL equals the
                                // shared playing URL, so starting another clip moves the
                                // highlight.
                                VoiceMessageContent(
                                    content = item.content,
                                    textColor = MaterialTheme.colorScheme.onSurface,
                                    isPlaying = playingVoiceUrl == voiceUrl
                                )
                            }
                        } else {
                            Text(
                                text = MessagePreviewUtils.getMessagePreview(pseudoMessage, context),
                                color = JalveVanColors.Text.primary,
                                fontSize = JalveVanDimens.TextSize.sm,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }

                    4 -> {
                        val video = remember(item.content) {
                            MessageContentDecoder.decode<VideoJsonContent>(item.content)
                        }
                        // A blank videoUrl counts as missing, which sends the row to the preview
                        // fallback.
                        val videoUrl = video?.videoUrl?.takeIf { it.isNotBlank() }
                        if (video != null && videoUrl != null) {
                            val onPlayVideoThrottled = rememberThrottledAction(item.id) { onPlayVideo(videoUrl) }
                            Box(modifier = Modifier.clickable(onClick = onPlayVideoThrottled)) {
                                // Playback starts from the wrapping Box; the renderer's own
                                // onClick is empty.
                                VideoMessageContent(
                                    content = item.content,
                                    onClick = {},
                                    modifier = Modifier
                                )
                            }
                        } else {
                            Text(
                                text = MessagePreviewUtils.getMessagePreview(pseudoMessage, context),
                                color = JalveVanColors.Text.primary,
                                fontSize = JalveVanDimens.TextSize.sm,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }

                    5 -> {
                        val userCard = remember(item.content) {
                            MessageContentDecoder.decode<UserCardJsonContent>(item.content)
                        }
                        // Falls back to 0 when decoding fails or the field is null, and 0 disables
                        // the tap below.
                        val userId = userCard?.userId ?: 0L
                        // The handler checks userId > 0 again, so it never navigates with an
                        // invalid id even when invoked directly.
                        val onUserCardThrottled = rememberThrottledAction(item.id) {
                            if (userId > 0L) onUserCardClick(userId)
                        }
                        // Clicks are enabled only for a positive userId; the card is still drawn
                        // from the raw content when disabled.
                        Box(
                            modifier = Modifier.clickable(
                                enabled = userId > 0L,
                                onClick = onUserCardThrottled
                            )
                        ) {
                            UserCardMessageContent(
                                content = item.content,
                                textColor = JalveVanColors.Text.primary
                            )
                        }
                    }

                    6 -> {
                        val cardContent = remember(item.content) {
                            MessageContentDecoder.decode<GroupCardJsonContent>(item.content)
                        }
                        // The handler does nothing if decoding failed; otherwise it treats
                        // expiredIn as an epoch-millis deadline. With expiredIn 5000 and now 4000
                        // it navigates; with now 6000 it shows the expired Toast.
                        val onGroupCardThrottled = rememberThrottledAction(item.id) {
                            if (cardContent == null) return@rememberThrottledAction
                            val token = cardContent.token
                            val expiredIn = token?.expiredIn
                            // A missing token or a missing expiredIn also falls to the else
                            // branch, so those cards show the expired Toast as well.
                            if (expiredIn != null && System.currentTimeMillis() <= expiredIn) {
                                val tokenValue = token?.token
                                val type = token?.type
                                // A valid deadline with a null token string or type does nothing:
                                // no navigation and no Toast.
                                if (tokenValue != null && type != null) {
                                    onGroupCardClick(
                                        cardContent.groupId,
                                        tokenValue,
                                        type,
                                        expiredIn
                                    )
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.content_desc_expired), Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Enabled only when decoding succeeded and groupId is positive; the
                        // handler itself does not check groupId.
                        Box(
                            modifier = Modifier.clickable(
                                enabled = cardContent != null && cardContent.groupId > 0L,
                                onClick = onGroupCardThrottled
                            )
                        ) {
                            // sendTime is passed to the card renderer along with the raw content.
                            GroupCardMessageContent(
                                content = item.content,
                                textColor = JalveVanColors.Text.primary,
                                sendTime = item.sendTime
                            )
                        }
                    }

                    else -> {
                        // Catch-all for unhandled type codes: shows the shared preview text for
                        // the pseudo message, at most two lines.
                        Text(
                            text = MessagePreviewUtils.getMessagePreview(pseudoMessage, context),
                            color = JalveVanColors.Text.primary,
                            fontSize = JalveVanDimens.TextSize.sm,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
