/*
 * Renders one chat message row in a Compose list. MessageBubble turns types 10, 20 and 21 into a
 * single centred line and returns early. For every other type it lays out, in order: an optional
 * multi-select toggle, an avatar or spacer slot, the sender name with a role chip, a
 * gesture-handling bubble that holds an optional quote, the type-specific body, a translation and
 * an upload overlay, then a status row. MessageContent picks the body composable by type and, for
 * type 0, reports text geometry back so the bubble's tap handler can turn a tap into a link
 * annotation. Private helpers draw the chip, selection circle, quote preview and upload progress,
 * and MessageStatusIndicator maps a MessageStatus to an icon or a resend button.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalvevan.core.common.constants.MessageType
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.AvatarPlaceholderType
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.GroupCardJsonContent
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.UserCardJsonContent
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.domain.parser.I18nKeyedMessageFormatter
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils

/**
 * Chat message bubble.
 *
 * The content shown depends on the message type: recalled and tip messages are shown as a centered line,
 * everything else as a bubble with optional avatar, sender name, quote, translation and status.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    message: Message,
    isSelf: Boolean,
    currentUserId: Long = 0L,
    showAvatar: Boolean = true,
    showName: Boolean = false,
    groupOwnerId: Long = 0,
    groupMemberForSender: GroupMember? = null,
    isHighlighted: Boolean = false,
    isMultiSelectMode: Boolean = false,
    isSelected: Boolean = false,
    playingVoiceUrl: String? = null,
    uploadProgress: Map<String, Int> = emptyMap(),
    onMessageClick: () -> Unit = {},
    onMessageLongClick: (Offset, Offset, IntSize) -> Unit = { _, _, _ -> },
    onQuoteClick: (Message) -> Unit = {},
    onQuoteLongClick: (Offset, Offset, IntSize) -> Unit = { _, _, _ -> },
    onAvatarClick: () -> Unit = {},
    onAvatarLongPress: () -> Unit = {},
    onResend: () -> Unit = {},
    onSelect: () -> Unit = {},
    onImageClick: (Message) -> Unit = {},
    onVideoClick: (Message, LayoutCoordinates?) -> Unit = { _, _ -> },
    onVoiceClick: (Message) -> Unit = {},
    onFileClick: (Message, LayoutCoordinates?) -> Unit = { _, _ -> },
    onLocationClick: (Message) -> Unit = {},
    onUserCardClick: (Long) -> Unit = {},
    onGroupCardClick: (Long, String, Int, Long) -> Unit = { _, _, _, _ -> },
    onRtcCallClick: () -> Unit = {},
    translatedText: String? = null,
    translatedLanguageName: String? = null,
    modifier: Modifier = Modifier,
) {
    // The context is read during composition because LocalContext cannot be read inside the
    // gesture lambdas. It is needed later by the group-card tap action to show a Toast and by
    // I18nKeyedMessageFormatter for type 21.
    val context = LocalContext.current

    // Types 10, 20 and 21 return before any Row is built. They get no avatar, no selection toggle,
    // no gestures and no status row, so they cannot be selected or long-pressed through this
    // composable.
    when (message.type) {
        10 -> {
            Text(
                text = if (isSelf) {
                    // Only isSelf decides which of the two recall strings is shown; no sender name
                    // is put into the text.
                    stringResource(R.string.msg_recalled_self)
                } else {
                    stringResource(R.string.msg_recalled)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
                textAlign = TextAlign.Center
            )
            return
        }
        20 -> {
            // For type 20 only sendTime is shown, formatted by TimeUtils.formatChatTime;
            // message.content is not read.
            Text(
                text = TimeUtils.formatChatTime(message.sendTime),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
                textAlign = TextAlign.Center
            )
            return
        }
        21 -> {
            // A currentUserId of 0L, the parameter default, is passed as null, so the formatter
            // never receives 0 as the current user.
            Text(
                text = I18nKeyedMessageFormatter.format(
                    message.content,
                    currentUserId.takeIf { it != 0L },
                    context,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
                textAlign = TextAlign.Center
            )
            return
        }
        else -> { /* proceed to bubble rendering below */ }
    }

    // Both colours flip with isSelf. textColor is also passed into MessageContent and used for the
    // translated text, so body text always matches the bubble it sits on.
    val bubbleColor = if (isSelf) JalveVanColors.Primary.main else JalveVanColors.Background.white
    val textColor = if (isSelf) JalveVanColors.Primary.onPrimary else JalveVanColors.Text.primary

    // isSelected is checked before isHighlighted, so a message that is both selected and
    // highlighted gets the 0.2 alpha tint rather than 0.3. The tint is applied before padding, so
    // it spans the full padded row.
    val selectionBackgroundColor = when {
        isSelected -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.2f)
        isHighlighted -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
        else -> Color.Transparent
    }

    // A message is selectable only when its id is positive and MessageType accepts its type. A
    // message with id 0 or below shows no toggle and ignores select taps even in multi-select
    // mode.
    val isSelectableMessage = message.id > 0 && MessageType.isMultiSelectSelectableType(message.type)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(selectionBackgroundColor)
            .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Selection toggle in multi-select mode, centered on the height of the avatar slot
        if (isMultiSelectMode) {
            // The result depends only on showAvatar: Avatar.sm when an avatar is shown, otherwise
            // 44.dp. 44.dp is the same width as the 36.dp avatar plus the 8.dp spacer used below.
            val toggleSlotHeight = when {
                !isSelf && showAvatar -> JalveVanDimens.Avatar.sm
                !isSelf -> 44.dp
                isSelf && showAvatar -> JalveVanDimens.Avatar.sm
                else -> 44.dp
            }
            // Centres the toggle in the slot. For example, if Icon.md were 20.dp, a 44.dp slot
            // gives a 24.dp gap and 12.dp top padding. When the icon is at least as tall as the
            // slot, the padding is clamped to 0.
            val toggleSlotGap = toggleSlotHeight - JalveVanDimens.Icon.md
            val toggleTopPadding = if (toggleSlotGap > 0.dp) toggleSlotGap / 2 else 0.dp
            // This Box reserves the toggle width even when the message is not selectable, so every
            // bubble shifts by the same amount in multi-select mode.
            Box(
                modifier = Modifier
                    .width(JalveVanDimens.Icon.md)
                    .height(toggleSlotHeight)
                    .padding(end = JalveVanDimens.Spacing.xs),
                contentAlignment = Alignment.TopCenter
            ) {
                // Non-selectable messages leave the slot empty instead of showing a disabled
                // toggle.
                if (isSelectableMessage) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Spacer(Modifier.height(toggleTopPadding))
                        MultiSelectCircleToggle(isSelected, onSelect)
                    }
                }
            }
        }

        // The inner row takes the width left after the toggle. Arrangement.End pushes own bubbles
        // and avatar to the right edge.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalArrangement = if (isSelf) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Other person's avatar
            if (!isSelf && showAvatar) {
                // The interaction source is remembered and indication is null, so pressing the
                // avatar draws no ripple.
                val avatarInteractionSource = remember { MutableInteractionSource() }
                // In multi-select mode a long press does nothing and a click toggles selection,
                // but only for selectable messages. Outside that mode the avatar callbacks fire.
                // The own-avatar block further down repeats the same rule.
                Box(
                    modifier = Modifier.combinedClickable(
                        interactionSource = avatarInteractionSource,
                        indication = null,
                        onLongClick = {
                            if (!isMultiSelectMode) {
                                onAvatarLongPress()
                            }
                        },
                        onClick = {
                            if (isMultiSelectMode) {
                                if (isSelectableMessage) {
                                    onSelect()
                                }
                            } else {
                                onAvatarClick()
                            }
                        }
                    )
                ) {
                    // onClick = null so that clicks reach only the surrounding combinedClickable.
                    // A null senderName becomes an empty name.
                    Avatar(
                        url = message.senderAvatar,
                        name = message.senderName ?: "",
                        size = 36.dp,
                        placeholderType = AvatarPlaceholderType.TEXT,
                        onClick = null
                    )
                }
                // The 36.dp avatar plus this 8.dp spacer equals the 44.dp placeholder in the else
                // branch, so rows with and without an avatar line up.
                Spacer(Modifier.width(8.dp))
            } else if (!isSelf) {
                // Placeholder width for alignment when avatar is hidden
                Spacer(Modifier.width(44.dp))
            }

            // Bubble content (name, quote, bubble, translation, bottom status)
            Column(
                modifier = Modifier.weight(1f, fill = false),
                horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start,
            ) {
                // A blank name counts as missing, so no name row is drawn for it.
                val otherDisplayName = message.senderName?.takeIf { it.isNotBlank() }
                if (showName && !isSelf && otherDisplayName != null) {
                    Row(
                        modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Text(
                            text = otherDisplayName,
                            color = JalveVanColors.Text.secondary,
                            style = MaterialTheme.typography.labelSmall
                        )
                        // The owner check runs first, so a sender who is both owner and manager
                        // shows only the owner chip. A groupOwnerId of 0 turns off the owner chip,
                        // so a sendId of 0 never matches it.
                        if (groupOwnerId != 0L && message.sendId == groupOwnerId) {
                            MessageSenderRoleChip(
                                stringResource(R.string.group_owner_tag),
                                true,
                            )
                        } else if (groupMemberForSender?.isManager == true) {
                            MessageSenderRoleChip(
                                stringResource(R.string.manager_tag),
                                false,
                            )
                        }
                    }
                }

                // Holds the coordinates of the whole bubble-plus-status column, which a long press
                // reports as the item's position and size. It has no key, so it keeps its slot
                // across messages until the next positioning pass overwrites it.
                var messageItemLayoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
                // These three values are written by MessageContent's geometry callback and read
                // only by the type-0 tap handler. Keying them on message.id clears them when this
                // slot shows a different message, so an old layout is not used to find links.
                var textMessageAnnotated by remember(message.id) { mutableStateOf<AnnotatedString?>(null) }
                var textMessageLayout by remember(message.id) { mutableStateOf<TextLayoutResult?>(null) }
                var textMessageCoords by remember(message.id) { mutableStateOf<LayoutCoordinates?>(null) }
                // The tap offset from detectTapGestures is local to the bubble box, so these
                // coordinates are needed to convert it into the text node's space. The file and
                // video taps also pass them on.
                var bubblePointerCoords by remember(message.id) { mutableStateOf<LayoutCoordinates?>(null) }
                // Read here because composition locals are not available inside the pointer-input
                // lambda.
                val uriHandler = LocalUriHandler.current

                // The card is decoded on each tap, not during composition. If decoding fails, or
                // the userId is 0 or below, the tap does nothing. How the throttling works is
                // defined by rememberThrottledAction, which is keyed on message.id.
                val onUserCardTapThrottled = rememberThrottledAction(message.id) {
                    val card = MessageContentDecoder.decode<UserCardJsonContent>(message.content)
                    if (card != null) {
                        card.userId.takeIf { it > 0L }?.let { onUserCardClick(it) }
                    }
                }
                // Acts only when the card decodes and groupId is positive. expiredIn is compared
                // with System.currentTimeMillis, so it is epoch milliseconds. For example,
                // expiredIn = now + 1000 calls onGroupCardClick, while expiredIn = now − 1, or a
                // missing token or expiredIn, shows the expired Toast.
                val onGroupCardTapThrottled = rememberThrottledAction(message.id) {
                    val card = MessageContentDecoder.decode<GroupCardJsonContent>(message.content)
                    if (card != null && card.groupId > 0L) {
                        val token = card.token
                        val expiredIn = token?.expiredIn
                        // The comparison uses <=, so a token whose expiry equals the current
                        // millisecond still counts as valid.
                        if (expiredIn != null && System.currentTimeMillis() <= expiredIn) {
                            val tokenValue = token?.token
                            val tokenType = token?.type
                            // When the token has not expired but its value or type is null,
                            // nothing happens: no callback and no Toast.
                            if (tokenValue != null && tokenType != null) {
                                onGroupCardClick(card.groupId, tokenValue, tokenType, expiredIn)
                            }
                        } else {
                            Toast.makeText(
                                context,
                                context.getString(R.string.content_desc_expired),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                // Used for text taps that miss a link and for types without a dedicated branch.
                // The image, file, voice, video and location taps below call their callbacks
                // directly, without this wrapper.
                val onDefaultBubbleTapThrottled = rememberThrottledAction(message.id) {
                    onMessageClick()
                }

                // These types draw their own surface, so the bubble gets no corners and no background
                val isBorderlessType = message.type in listOf(1, 4, 2, 5, 6)
                // The 4.dp corner sits on the top edge at the avatar side: top-end for own
                // messages and top-start for others. The other three corners are 12.dp. Borderless
                // types get square corners because their background is transparent anyway.
                val bubbleShape = if (isBorderlessType) {
                    RoundedCornerShape(0.dp)
                } else if (isSelf) {
                    RoundedCornerShape(
                        topStart = 12.dp, topEnd = 4.dp, bottomStart = 12.dp, bottomEnd = 12.dp
                    )
                } else {
                    RoundedCornerShape(
                        topStart = 4.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp
                    )
                }

                // A long press reports this column's root position and size, so the anchor covers
                // the bubble and the status row together, not just the bubble.
                Column(
                    modifier = Modifier.onGloballyPositioned { messageItemLayoutCoordinates = it },
                    horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start,
                ) {
                    // Type 8 is capped at 234.dp and every other type at 260.dp. The quote, the
                    // body and the upload overlay all sit inside this width.
                    Box(
                        modifier = Modifier
                            .widthIn(max = if (message.type == 8) 234.dp else 260.dp)
                            .onGloballyPositioned { bubblePointerCoords = it }
                            .pointerInput(message.id, message.type, isMultiSelectMode) {
                                // The detector restarts only when message.id, message.type or
                                // isMultiSelectMode changes. Lambdas and values captured here,
                                // such as callbacks and translated text, are those from the
                                // composition in which it last restarted.
                                detectTapGestures(
                                    onLongPress = { offset ->
                                        if (!isMultiSelectMode) {
                                            // The coordinates are read when the press happens. If
                                            // the column has not been positioned yet, Offset.Zero
                                            // and IntSize.Zero are sent. The first argument is the
                                            // press offset local to the bubble box.
                                            val itemCoords = messageItemLayoutCoordinates
                                            onMessageLongClick(
                                                offset,
                                                itemCoords?.positionInRoot() ?: Offset.Zero,
                                                itemCoords?.size ?: IntSize.Zero
                                            )
                                        }
                                    },
                                    onTap = { offset ->
                                        if (isMultiSelectMode) {
                                            // In multi-select mode every tap on the bubble selects
                                            // or does nothing, whatever the type, so type-specific
                                            // tap actions never fire in that mode.
                                            if (isSelectableMessage) onSelect()
                                        } else {
                                            when (message.type) {
                                                0 -> {
                                                    // Open a link when the tap lands on an annotated range of the text
                                                    val annotated = textMessageAnnotated
                                                    val layout = textMessageLayout
                                                    val textCoords = textMessageCoords
                                                    val bubbleCoords = bubblePointerCoords
                                                    // All four geometry values must be present.
                                                    // Otherwise the tap is treated as a plain bubble
                                                    // tap.
                                                    val link = if (annotated != null && layout != null &&
                                                        textCoords != null && bubbleCoords != null
                                                    ) {
                                                        // localPositionOf moves the offset from the bubble
                                                        // box's space into the text's space, which also
                                                        // removes the content padding. getOffsetForPosition
                                                        // then turns that point into the index of the
                                                        // nearest character.
                                                        val position = layout.getOffsetForPosition(
                                                            textCoords.localPositionOf(bubbleCoords, offset)
                                                        )
                                                        // Annotations of any tag covering that character are
                                                        // considered. The first one's item is opened as a
                                                        // URI.
                                                        annotated.getStringAnnotations(position, position)
                                                            .firstOrNull()?.item
                                                    } else {
                                                        null
                                                    }
                                                    // A link tap opens directly and is not throttled.
                                                    // Only taps that miss a link go through the
                                                    // throttled default action.
                                                    if (link != null) {
                                                        uriHandler.openUri(link)
                                                    } else {
                                                        onDefaultBubbleTapThrottled()
                                                    }
                                                }
                                                1 -> onImageClick(message)
                                                // File and video taps on the bubble pass the
                                                // bubble's coordinates. The click handlers inside
                                                // MessageContent pass null for the same callbacks.
                                                2 -> onFileClick(message, bubblePointerCoords)
                                                3 -> onVoiceClick(message)
                                                4 -> onVideoClick(message, bubblePointerCoords)
                                                5 -> onUserCardTapThrottled()
                                                6 -> onGroupCardTapThrottled()
                                                9 -> onLocationClick(message)
                                                else -> onDefaultBubbleTapThrottled()
                                            }
                                        }
                                    }
                                )
                            }
                    ) {
                        // Stacks the quote, or its placeholder, above the coloured body.
                        Column {
                            // Quoted message snippet
                            if (message.quoteMessage != null) {
                                // Captured once so that the lambdas below all refer to the same
                                // quote object.
                                val quote = message.quoteMessage!!
                                var quoteLayoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
                                // The quote has its own gesture detector, so a long press reports
                                // the quote's geometry to onQuoteLongClick instead of the
                                // message's. The same select-or-open rule as the bubble applies.
                                Box(
                                    modifier = Modifier
                                        .align(if (isSelf) Alignment.End else Alignment.Start)
                                        .onGloballyPositioned { quoteLayoutCoordinates = it }
                                        .pointerInput(quote.id, isMultiSelectMode) {
                                            detectTapGestures(
                                                onLongPress = { offset ->
                                                    if (!isMultiSelectMode) {
                                                        val quoteCoords = quoteLayoutCoordinates
                                                        onQuoteLongClick(
                                                            offset,
                                                            quoteCoords?.positionInRoot() ?: Offset.Zero,
                                                            quoteCoords?.size ?: IntSize.Zero
                                                        )
                                                    }
                                                },
                                                onTap = {
                                                    if (isMultiSelectMode) {
                                                        if (isSelectableMessage) onSelect()
                                                    } else {
                                                        onQuoteClick(quote)
                                                    }
                                                }
                                            )
                                        }
                                ) {
                                    // QuotedMessageView also receives the select-or-open lambda
                                    // for its own clickable, with the same multi-select rule as
                                    // the detector around it.
                                    QuotedMessageView(
                                        quote,
                                        isSelf,
                                        {
                                            if (isMultiSelectMode) {
                                                if (isSelectableMessage) onSelect()
                                            } else {
                                                onQuoteClick(quote)
                                            }
                                        }
                                    )
                                }
                            } else if (message.quoteMessageId != null) {
                                // Shown when only quoteMessageId is known and the quoted message
                                // itself is not attached. It has no gesture handling of its own.
                                Text(
                                    text = stringResource(R.string.msg_quote_placeholder),
                                    modifier = Modifier
                                        .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                                        .padding(horizontal = 6.dp, vertical = 4.dp),
                                    color = Color(0xFF666666),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }

                            // Types 40 and 41 are checked before the thin-padding types. Type 5,
                            // for example, is both borderless and thin, so it gets 1.dp padding
                            // and no background. Types 7 and 9 get 1.dp padding but keep the
                            // coloured background. Type 3 gets the default lg/md padding.
                            val hasThinPadding = message.type in listOf(1, 4, 7, 9, 5, 6)
                            val contentPadding = when {
                                message.type in listOf(40, 41) -> Modifier.padding(
                                    horizontal = JalveVanDimens.Spacing.lg,
                                    vertical = JalveVanDimens.Spacing.sm
                                )
                                hasThinPadding -> Modifier.padding(1.dp)
                                else -> Modifier.padding(
                                    horizontal = JalveVanDimens.Spacing.lg,
                                    vertical = JalveVanDimens.Spacing.md
                                )
                            }

                            // The shape is clipped before the background is drawn, so the fill
                            // takes the bubble's corners. Borderless types get a transparent fill.
                            Box(
                                modifier = Modifier
                                    .clip(bubbleShape)
                                    .background(if (isBorderlessType) Color.Transparent else bubbleColor)
                            ) {
                                // The padding Box also contains the upload overlay.
                                // matchParentSize makes the overlay cover the padded area without
                                // changing the bubble's measured size.
                                Box(modifier = contentPadding) {
                                    Column {
                                        // The trailing lambda is onTextMessageGeometry.
                                        // MessageContent hands it only to the type-0 body,
                                        // TextMessageContent. Whatever that body reports is stored
                                        // in the three states the tap handler reads.
                                        MessageContent(
                                            message,
                                            isSelf,
                                            currentUserId,
                                            textColor,
                                            playingVoiceUrl,
                                            onImageClick,
                                            onVideoClick,
                                            onVoiceClick,
                                            onFileClick,
                                            onUserCardClick,
                                            onGroupCardClick,
                                            onRtcCallClick,
                                        ) { annotated, layout, coords ->
                                            textMessageAnnotated = annotated
                                            textMessageLayout = layout
                                            textMessageCoords = coords
                                        }

                                        // A translation is drawn only for types 0 and 3, and only
                                        // when translatedText is not blank. It sits under the
                                        // original body, separated by a 1.dp line.
                                        if ((message.type == 0 || message.type == 3) &&
                                            translatedText != null && !translatedText.isBlank()
                                        ) {
                                            Spacer(Modifier.height(JalveVanDimens.Spacing.xs))
                                            Box(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .height(1.dp)
                                                    .background(
                                                        if (isSelf) {
                                                            Color.White.copy(alpha = 0.28f)
                                                        } else {
                                                            JalveVanColors.Text.hint.copy(alpha = 0.2f)
                                                        }
                                                    )
                                            )
                                            Spacer(Modifier.height(JalveVanDimens.Spacing.xs))
                                            // The target-language label is shown only for type 0,
                                            // so a translated type-3 message shows the translated
                                            // text with no label.
                                            if (message.type == 0 && translatedLanguageName != null &&
                                                !translatedLanguageName.isBlank()
                                            ) {
                                                Text(
                                                    text = context.getString(
                                                        R.string.msg_translate_target_format,
                                                        translatedLanguageName
                                                    ),
                                                    color = if (isSelf) {
                                                        Color.White.copy(alpha = 0.86f)
                                                    } else {
                                                        JalveVanColors.Text.hint
                                                    },
                                                    fontSize = JalveVanDimens.TextSize.xs,
                                                )
                                                Spacer(Modifier.height(2.dp))
                                            }
                                            Text(
                                                text = translatedText,
                                                color = textColor,
                                                fontSize = JalveVanDimens.TextSize.md,
                                            )
                                        }
                                    }

                                    // Upload progress overlay
                                    if (isSelf && message.status == MessageStatus.SENDING &&
                                        message.type in listOf(1, 4, 2)
                                    ) {
                                        // Progress is looked up by tmpId. With no tmpId, or no
                                        // entry in uploadProgress, no overlay is drawn. The raw
                                        // value is passed on and clamped inside
                                        // UploadProgressOverlay.
                                        val progress = message.tmpId?.let { uploadProgress[it] }
                                        if (progress != null) {
                                            // Type 2 gets the thin bottom bar. Types 1 and 4 get
                                            // the dimmed circular overlay.
                                            UploadProgressOverlay(
                                                progress,
                                                message.type == 2,
                                                Modifier.matchParentSize()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Bottom status information
                    Row(
                        modifier = Modifier.padding(start = 3.dp, top = 1.dp, end = 3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        if (!message.receipt) {
                            message.readedCount
                        }
                        // Receipt status is shown only for own messages with receipt set. When
                        // receiptOk is true, a success icon is shown with the read count as its
                        // content description. Otherwise the read count is shown as text.
                        if (isSelf && message.receipt) {
                            if (message.receiptOk) {
                                Icon(
                                    imageVector = JalveVanIcons.Status.success,
                                    contentDescription = stringResource(R.string.msg_readed_count, message.readedCount),
                                    modifier = Modifier.size(14.dp),
                                    tint = JalveVanColors.Status.success
                                )
                            } else {
                                Text(
                                    text = stringResource(R.string.msg_readed_count, message.readedCount),
                                    color = JalveVanColors.Primary.main,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }

                        // Uses the same condition and lookup as the overlay, so the percentage
                        // also appears under the bubble. This text shows the raw value, not the
                        // clamped one.
                        if (isSelf && message.status == MessageStatus.SENDING && message.type in listOf(1, 4, 2)) {
                            val progress = message.tmpId?.let { uploadProgress[it] }
                            if (progress != null) {
                                Text(
                                    text = "$progress%",
                                    color = JalveVanColors.Text.hint,
                                    fontSize = 10.sp,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }

                        // When showName is false, own messages always show their status. When it
                        // is true, only SENDING and FAILED are shown, so other states stay hidden
                        // in that layout.
                        if (isSelf && (!showName || message.status == MessageStatus.SENDING ||
                                message.status == MessageStatus.FAILED)
                        ) {
                            // For FAILED this is the only place onResend can be reached from this
                            // row.
                            MessageStatusIndicator(message.status, onResend)
                        }
                    }
                }
            }

            // Own avatar
            if (isSelf && showAvatar) {
                // The spacer goes before the avatar on this side, mirroring the spacer after the
                // other person's avatar.
                Spacer(Modifier.width(8.dp))
                val avatarInteractionSource = remember { MutableInteractionSource() }
                // Same rule as the other avatar: a click selects in multi-select mode and a long
                // press is ignored there.
                Box(
                    modifier = Modifier.combinedClickable(
                        interactionSource = avatarInteractionSource,
                        indication = null,
                        onLongClick = {
                            if (!isMultiSelectMode) {
                                onAvatarLongPress()
                            }
                        },
                        onClick = {
                            if (isMultiSelectMode) {
                                if (isSelectableMessage) {
                                    onSelect()
                                }
                            } else {
                                onAvatarClick()
                            }
                        }
                    )
                ) {
                    // Own messages also use the message's sender avatar and name fields.
                    Avatar(
                        url = message.senderAvatar,
                        name = message.senderName ?: "",
                        size = 36.dp,
                        placeholderType = AvatarPlaceholderType.TEXT,
                        onClick = null
                    )
                }
            } else if (isSelf) {
                // Placeholder width for alignment when avatar is hidden
                Spacer(Modifier.width(44.dp))
            }
        }
    }
}

/**
 * Chooses the body composable by message.type and returns nothing; any type without a branch shows
 * the unknown-type string. Image, video, voice and file clicks are routed to the callbacks, and
 * video and file pass null coordinates. onTextMessageGeometry reaches only the type-0 body.
 */
@Composable
fun MessageContent(
    message: Message,
    isSelf: Boolean,
    currentUserId: Long = 0L,
    textColor: Color,
    playingVoiceUrl: String? = null,
    onImageClick: (Message) -> Unit = {},
    onVideoClick: (Message, LayoutCoordinates?) -> Unit = { _, _ -> },
    onVoiceClick: (Message) -> Unit = {},
    onFileClick: (Message, LayoutCoordinates?) -> Unit = { _, _ -> },
    onUserCardClick: (Long) -> Unit = { _: Long -> },
    onGroupCardClick: (Long, String, Int, Long) -> Unit = { _, _, _, _ -> },
    onRtcCallClick: () -> Unit = {},
    onTextMessageGeometry: ((AnnotatedString, TextLayoutResult, LayoutCoordinates) -> Unit)? = null,
) {
    val ctx = LocalContext.current

    when (message.type) {
        1 -> {
            // The image click passes the message on without checking its content.
            ImageMessageContent(
                content = message.content,
                localPath = message.localPath,
                onClick = {
                    onImageClick(message)
                },
            )
        }

        4 -> {
            // Decoded once for each distinct content string, not on every recomposition.
            val videoData = remember(message.content) {
                MessageContentDecoder.decode<VideoJsonContent>(message.content)
            }
            // onVideoClick fires only when the decoded videoUrl, or failing that localPath, is not
            // blank. For example, a blank videoUrl with a localPath of "/x" fires it, while both
            // blank does nothing. The chosen target is not passed on, only the message.
            VideoMessageContent(
                content = message.content,
                onClick = {
                    val target = videoData?.videoUrl?.takeIf { it.isNotBlank() }
                        ?: message.localPath?.takeIf { it.isNotBlank() }
                    target?.let { onVideoClick(message, null) }
                },
            )
        }

        3 -> {
            val voiceData = remember(message.content) {
                MessageContentDecoder.decode<VoiceJsonContent>(message.content)
            }
            // A null url never equals playingVoiceUrl, so a voice message whose content fails to
            // decode is never marked as playing, even when playingVoiceUrl is also null.
            val voiceUrl = voiceData?.url
            VoiceMessageContent(
                content = message.content,
                textColor = textColor,
                isPlaying = voiceUrl != null && voiceUrl == playingVoiceUrl,
            )
        }

        2 -> {
            // Decoded only so the click can be skipped when decoding fails; the decoded value is
            // not passed on.
            val fileData = remember(message.content) {
                MessageContentDecoder.decode<FileJsonContent>(message.content)
            }
            // The click is ignored when decoding fails.
            FileMessageContent(
                content = message.content,
                textColor = textColor,
                onClick = {
                    fileData?.let { onFileClick(message, null) }
                },
            )
        }

        5 -> {
            // The user-card body gets no click handler. A tap on it reaches the bubble's throttled
            // user-card action.
            UserCardMessageContent(
                content = message.content,
                textColor = textColor,
            )
        }

        6 -> {
            // Unlike the other bodies, the group card also receives sendTime.
            GroupCardMessageContent(
                content = message.content,
                textColor = textColor,
                sendTime = message.sendTime,
            )
        }

        7 -> {
            StickerMessageContent(message.content)
        }

        8 -> {
            // The merge-forward body receives the whole message and currentUserId, not just the
            // content.
            MergeForwardMessageContent(
                message = message,
                isSelf = isSelf,
                currentUserId = currentUserId,
                textColor = textColor,
            )
        }

        // 音视频通话消息
        40, 41 -> {
            // One composable serves both 40 and 41, and the type is passed so it can tell them
            // apart. Its click goes straight to onRtcCallClick.
            RtcCallMessageContent(
                type = message.type,
                content = message.content,
                currentUserId = currentUserId,
                textColor = textColor,
                onClick = onRtcCallClick,
            )
        }

        9 -> {
            LocationMessageContent(
                content = message.content,
                isSelf = isSelf,
                textColor = textColor,
            )
        }

        0 -> {
            // The expansion key comes from textExpansionKey, so expanded or collapsed state
            // follows the message's identity rather than its position in the list.
            TextMessageContent(
                content = message.content,
                textColor = textColor,
                isSelf = isSelf,
                expansionKey = message.textExpansionKey(),
                onTextGeometry = onTextMessageGeometry,
            )
        }

        // 未知类型显示提示文案。
        else -> {
            val context = LocalContext.current
            // Fallback body for any type without a branch above.
            Text(
                text = stringResource(R.string.msg_type_unknown),
                color = textColor,
                fontSize = JalveVanDimens.TextSize.md,
            )
        }
    }
}

/**
 * The owner chip uses the theme's error colour and other roles use primary. The border and text
 * share that colour.
 */
@Composable
private fun MessageSenderRoleChip(text: String, highlightAsOwner: Boolean) {
    val color = if (highlightAsOwner) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.primary
    }
    Text(
        text = text,
        modifier = Modifier
            .border(1.dp, color, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = color,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * SENDING shows the schedule icon, PENDING a check, and DELIVERED and READ the same double check,
 * told apart only by content description. FAILED shows a 20.dp IconButton that calls onResend.
 * RECALLED and any other status draw nothing.
 */
@Composable
fun MessageStatusIndicator(
    status: MessageStatus,
    onResend: () -> Unit = {}
) {
    when (status) {
        MessageStatus.SENDING -> {
            Icon(
                imageVector = JalveVanIcons.Status.schedule,
                contentDescription = stringResource(R.string.msg_status_sending),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        MessageStatus.PENDING -> {
            Icon(
                imageVector = JalveVanIcons.Status.check,
                contentDescription = stringResource(R.string.msg_status_sent),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        MessageStatus.DELIVERED -> {
            Icon(
                imageVector = JalveVanIcons.Status.doneAll,
                contentDescription = stringResource(R.string.msg_status_delivered),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        MessageStatus.READ -> {
            Icon(
                imageVector = JalveVanIcons.Status.doneAll,
                contentDescription = stringResource(R.string.msg_status_read),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // The only interactive state: the icon sits inside a button sized 20.dp, slightly larger
        // than the 16.dp icon.
        MessageStatus.FAILED -> {
            IconButton(
                onClick = onResend,
                modifier = Modifier.size(20.dp)
            ) {
                Icon(
                    imageVector = JalveVanIcons.Common.error,
                    contentDescription = stringResource(R.string.msg_status_failed),
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            }
        }

        // A recalled message gets no status mark, the same as an unmatched status.
        MessageStatus.RECALLED -> Unit
        else -> Unit
    }
}

/**
 * Draws a circular selection toggle. When checked, it is a filled primary circle with a check icon
 * and a 0.dp border. When unchecked, it is a 1.dp hint-coloured ring. Clicking calls onClick with
 * no ripple.
 */
@Composable
private fun MultiSelectCircleToggle(
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val lineColor = if (checked) JalveVanColors.Primary.main else JalveVanColors.Text.hint
    val source = remember { MutableInteractionSource() }
    // The caller's modifier is appended last, after the fixed size and clip, so it cannot enlarge
    // the toggle beyond JalveVanDimens.Icon.md.
    val modifier3 = Modifier
        .size(JalveVanDimens.Icon.md)
        .clip(CircleShape)
        .border(if (checked) 0.dp else 1.dp, lineColor, CircleShape)
        .background(
            if (checked) JalveVanColors.Primary.main else Color.Transparent,
            CircleShape,
        )
        .clickable(
            interactionSource = source,
            indication = null,
            onClick = onClick
        )
        .then(modifier)
    Box(
        modifier = modifier3,
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            // The check icon is decorative, so it has no content description; the checked state
            // shows only in the fill and the icon.
            Icon(
                imageVector = JalveVanIcons.Status.check,
                contentDescription = null,
                modifier = Modifier.size(JalveVanDimens.Icon.xxs),
                tint = JalveVanColors.Primary.onPrimary
            )
        }
    }
}

/**
 * Shows a compact, tappable preview of a quoted message. A RECALLED quote shows only a fixed line.
 * Otherwise an optional bold sender line is followed by a preview chosen by type: truncated text
 * for 0, a 48.dp thumbnail or label for 1 and 4, and getQuotePreview for the rest.
 */
@Composable
private fun QuotedMessageView(
    message: Message,
    isSelf: Boolean,
    onClick: () -> Unit,
) {
    val bgColor = Color(0xFFEEEEEE)
    val textColor = Color(0xFF666666)

    val context = LocalContext.current
    val isRecalled = message.status == MessageStatus.RECALLED
    val defaultName = stringResource(R.string.user_default)
    // A null senderName falls back to the default name, which the next line then hides. So quotes
    // without a real name show no sender line.
    val senderNameRaw = message.senderName ?: defaultName
    // Hide the sender line when the name is blank or only the default placeholder
    val showSenderName = !senderNameRaw.isBlank() && senderNameRaw != defaultName

    // The clickable comes before the padding, so the whole padded grey area responds to taps.
    Column(
        modifier = Modifier
            .widthIn(max = 260.dp)
            .background(
                bgColor,
                RoundedCornerShape(8.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (isRecalled) {
            Text(
                text = "引用内容已撤回",
                color = textColor,
                style = MaterialTheme.typography.bodySmall
            )
        } else {
            if (showSenderName) {
                Text(
                    text = "$senderNameRaw:",
                    color = textColor,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier.padding(bottom = 2.dp)
                )
            }
            when (message.type) {
                // Text message
                0 -> {
                    // The text is cut to its first 50 characters, then to two lines with an
                    // ellipsis. An empty result falls back to a fixed label.
                    val rawText = TextContentUtils.parseTextContent(message.content)
                    val safeText = rawText.take(50)
                    Text(
                        text = safeText.ifEmpty { "[文本]" },
                        color = textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // Image message
                1 -> {
                    val imageContent = remember(message.content) {
                        MessageContentDecoder.decode<ImageJsonContent>(message.content)
                    }
                    // thumbUrl is preferred, then originUrl. The elvis only skips null, so an
                    // empty but non-null thumbUrl stops the chain and the label is shown.
                    val imageUrl = imageContent?.thumbUrl ?: imageContent?.originUrl ?: ""
                    if (imageUrl.isNotEmpty()) {
                        Spacer(Modifier.height(2.dp))
                        AsyncImage(
                            model = imageUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(48.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Text(
                            text = "[图片]",
                            color = textColor,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                // Video message
                4 -> {
                    val videoContent = remember(message.content) {
                        MessageContentDecoder.decode<VideoJsonContent>(message.content)
                    }
                    // Only coverUrl is used. A missing or empty cover shows the label instead of a
                    // thumbnail.
                    val coverUrl = videoContent?.coverUrl ?: ""
                    if (coverUrl.isNotEmpty()) {
                        Spacer(Modifier.height(2.dp))
                        AsyncImage(
                            model = coverUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(48.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Text(
                            text = "[视频]",
                            color = textColor,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                else -> {
                    // Types 0, 1 and 4 are handled above, so for every other type this call goes
                    // to MessagePreviewUtils.
                    val label = getQuotePreview(message, context)

                    Text(
                        text = label,
                        color = textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Draws upload progress over a bubble. File uploads get a 3.dp bar along the bottom. Other uploads
 * get a dimmed layer with a 40.dp ring and the percentage.
 */
@Composable
private fun UploadProgressOverlay(
    percent: Int,
    isFileMessage: Boolean,
    modifier: Modifier = Modifier
) {
    // Converts the percentage to a fraction and clamps it. For example, 42 becomes 0.42, 150
    // becomes 1.0 and −5 becomes 0.0.
    val progress = (percent / 100f).coerceIn(0f, 1f)

    if (isFileMessage) {
        // File upload: thin progress bar along the bottom of the bubble
        Box(
            modifier = modifier,
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted spacer takes all the height above the bar, so the bar sits on the
                // bubble's bottom edge.
                Spacer(Modifier.weight(1f))
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp),
                    color = JalveVanColors.Primary.main,
                    trackColor = JalveVanColors.Primary.main.copy(alpha = 0.15f)
                )
            }
        }
    } else {
        // Other uploads: circular progress with percentage over a dimmed background
        Box(
            modifier = modifier.background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center
        ) {
            // Stacks the ring and the percentage text at the same centre point.
            Box(
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.size(40.dp),
                    color = Color.White,
                    strokeWidth = 3.dp,
                    trackColor = Color.White.copy(alpha = 0.25f),
                )
                // The label shows the unclamped percent, so 150 appears as "150%" while the ring
                // is full.
                Text(
                    text = "$percent%",
                    color = Color.White,
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Extract a preview for quote content
 */
private fun getQuotePreview(message: Message, context: Context): String {
    // Type 0 gets the same 50-character cut as QuotedMessageView. Every other type is delegated to
    // MessagePreviewUtils.
    return when (message.type) {
        0 -> {
            TextContentUtils.parseTextContent(message.content).take(50)
        }
        else -> {
            MessagePreviewUtils.getMessagePreview(message, context)
        }
    }
}

/**
 * Calculate key for expansion state based on message
 */
private fun Message.textExpansionKey(): Any {
    // The property is copied into a local so the null and blank checks can smart-cast it.
    val tmpId = tmpId
    // Returns the first usable identity: a positive id, then a non-blank tmpId, then the content
    // itself. For example, id 57 gives 57, while id 0 with tmpId "abc" gives "abc". Id 0 with a
    // blank tmpId gives the content string, so two such messages with the same text share a key.
    return when {
        id > 0L -> id
        tmpId != null && !tmpId.isBlank() -> this.tmpId!!
        else -> content
    }
}
