/*
 * Builds the popup menus shown for a chat message and for a quoted message. MessageMenu and
 * QuoteMenu each get a remembered list of PopupMenuItem entries from a private builder, pass it to
 * PopupMenu with the anchor coordinates, and map the tapped item's string key back to a caller
 * callback. Which entries appear depends on the message's type code, its id, its quote, the
 * caller's role flags and the current voice transcript text. The keys the builders emit must match
 * the strings in each onItemClick block, because a key with no branch runs no callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.common.constants.MessageType
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.PopupMenu
import com.jalvevan.core.ui.component.PopupMenuItem
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.chat.presentation.ocr.resolveChatImageSource

/**
 * Only the values that decide which entries appear are passed to the builder; the callbacks are
 * not, so a new callback lambda never rebuilds the list. Optional callbacks default to no-ops, so
 * an omitted one still leaves its entry visible, for example DOWNLOAD on a type 2 message.
 */
@Composable
fun MessageMenu(
    message: Message,
    isSelf: Boolean,
    isGroup: Boolean,
    isOwner: Boolean = false,
    isManager: Boolean = false,
    isFavorited: Boolean,
    voiceTranscribedText: String? = null,
    anchorCenterX: Float,
    anchorTopY: Float,
    anchorBottomY: Float,
    onDismiss: () -> Unit,
    onToggleFavorite: () -> Unit,
    onCopy: () -> Unit,
    onVoiceTranscribe: () -> Unit,
    onCopyVoiceText: () -> Unit = { },
    onRecall: () -> Unit,
    onQuote: () -> Unit,
    onForward: () -> Unit,
    onMultiSelect: () -> Unit,
    onTop: () -> Unit = {},
    onDelete: () -> Unit,
    onDownload: () -> Unit = {},
    onLocateQuote: () -> Unit = {},
    onOcrExtract: () -> Unit = {},
    onTranslate: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val items = rememberMessageMenuItems(
        message = message,
        isSelf = isSelf,
        isGroup = isGroup,
        isOwner = isOwner,
        isManager = isManager,
        isFavorited = isFavorited,
        voiceTranscribedText = voiceTranscribedText,
    )

    // The when has no else branch, so a key added to rememberMessageMenuItems without a matching
    // branch here is tapped with no callback invoked.
    PopupMenu(
        items = items,
        anchorCenterX = anchorCenterX,
        anchorTopY = anchorTopY,
        anchorBottomY = anchorBottomY,
        onDismiss = onDismiss,
        onItemClick = { item ->
            when (item.key) {
                "TOGGLE_FAVORITE" -> onToggleFavorite()
                "COPY" -> onCopy()
                "VOICE_TRANSCRIBE" -> onVoiceTranscribe()
                "VOICE_COPY_TEXT" -> onCopyVoiceText()
                "RECALL" -> onRecall()
                "QUOTE" -> onQuote()
                "FORWARD" -> onForward()
                "MULTI_SELECT" -> onMultiSelect()
                "LOCATE_QUOTE" -> onLocateQuote()
                "OCR_EXTRACT" -> onOcrExtract()
                "TRANSLATE" -> onTranslate()
                "TOP" -> onTop()
                "DELETE" -> onDelete()
                "DOWNLOAD" -> onDownload()
            }
        },
        modifier = modifier,
    )
}

/**
 * Offers one action for a tapped quote preview: jumping to the quoted message.
 */
@Composable
fun QuoteMenu(
    message: Message?,
    anchorCenterX: Float,
    anchorTopY: Float,
    anchorBottomY: Float,
    onDismiss: () -> Unit,
    onLocateQuote: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val items = rememberQuoteMenuItems(message)
    // A null or recalled quote yields an empty list, and returning here composes no popup at all
    // instead of an empty one.
    if (items.isEmpty()) return

    PopupMenu(
        items = items,
        anchorCenterX = anchorCenterX,
        anchorTopY = anchorTopY,
        anchorBottomY = anchorBottomY,
        onDismiss = onDismiss,
        onItemClick = { item ->
            when (item.key) {
                "LOCATE_QUOTE" -> onLocateQuote()
            }
        },
        modifier = modifier,
    )
}

/**
 * Returns entries in display order: favorite, copy and translate, voice actions, OCR, the id-gated
 * actions, delete, then download for type 2.
 */
@Composable
private fun rememberMessageMenuItems(
    message: Message,
    isSelf: Boolean,
    isGroup: Boolean,
    isOwner: Boolean,
    isManager: Boolean,
    isFavorited: Boolean,
    voiceTranscribedText: String?,
): List<PopupMenuItem> {
    // Labels are read here because stringResource is composable and cannot run inside the remember
    // lambda; using them as keys rebuilds the list when resources change.
    val copyText = stringResource(R.string.msg_menu_copy)
    val favoriteText = stringResource(R.string.msg_menu_favorite)
    val unfavoriteText = stringResource(R.string.msg_menu_unfavorite)
    val translateText = stringResource(R.string.msg_menu_translate)
    val ocrExtractText = stringResource(R.string.msg_menu_ocr_extract)
    val recallText = stringResource(R.string.msg_menu_recall)
    val quoteText = stringResource(R.string.msg_menu_quote)
    val forwardText = stringResource(R.string.msg_menu_forward)
    val multiSelectText = stringResource(R.string.msg_menu_multi_select)
    val locateQuoteText = stringResource(R.string.msg_menu_locate_quote)
    val topText = stringResource(R.string.msg_menu_top)
    val deleteText = stringResource(R.string.delete)
    val downloadText = stringResource(R.string.msg_menu_download)
    val voiceTranscribeText = stringResource(R.string.msg_menu_voice_transcribe)
    val voiceCopyTextLabel = stringResource(R.string.msg_menu_voice_copy_text)
    val transcribingLabel = stringResource(R.string.voice_transcribe_transcribing)
    // The list is rebuilt only when one of these keys changes, so a new isFavorited value swaps
    // the favorite label on the next composition.
    return remember(
        message,
        isSelf,
        isGroup,
        isOwner,
        isManager,
        isFavorited,
        copyText,
        favoriteText,
        unfavoriteText,
        translateText,
        ocrExtractText,
        recallText,
        quoteText,
        forwardText,
        multiSelectText,
        locateQuoteText,
        topText,
        deleteText,
        downloadText,
        voiceTranscribedText,
        voiceTranscribeText,
        voiceCopyTextLabel,
    ) {
        buildList {
            // Message types that can be favorited
            val showFavoriteAction =
                (message.type == 0 ||
                        message.type == 1 ||
                        message.type == 2 ||
                        message.type == 4 ||
                        message.type == 5 ||
                        message.type == 6 ||
                        message.type == 9)
            // A positive id is required as well, so a type 4 message with id 0 shows no favorite
            // entry; with id 12 and isFavorited true it shows the unfavorite label.
            if (message.id > 0 && showFavoriteAction) {
                add(
                    PopupMenuItem(
                        key = "TOGGLE_FAVORITE",
                        name = if (isFavorited) unfavoriteText else favoriteText,
                        icon = JalveVanIcons.Action.star,
                    )
                )
            }
            // Types 0 and 9 both get COPY, but only type 0 also gets TRANSLATE, so a type 9
            // message shows copy without translate.
            if (message.type == 0 || message.type == 9) {
                add(
                    PopupMenuItem(
                        key = "COPY",
                        name = copyText,
                        icon = JalveVanIcons.Action.copy,
                    )
                )
                if (message.type == 0) {
                    add(
                        PopupMenuItem(
                            key = "TRANSLATE",
                            name = translateText,
                            icon = JalveVanIcons.Action.refresh,
                        )
                    )
                }
            }
            if (message.type == 3) {
                // Trimming first means a transcript that equals the in-progress label apart from
                // surrounding spaces still counts as transcribing.
                val trimmedTranscribed = voiceTranscribedText?.trim()
                // Null or blank text shows transcribe only, text equal to transcribingLabel shows
                // neither voice entry, and any other text shows both.
                val isTranscribing =
                    !trimmedTranscribed.isNullOrBlank() && trimmedTranscribed == transcribingLabel
                val hasCopyableTranscript =
                    !trimmedTranscribed.isNullOrBlank() && !isTranscribing
                // 转写中禁止再次点击「开始转写」，避免重复请求。
                if (!isTranscribing) {
                    add(
                        PopupMenuItem(
                            key = "VOICE_TRANSCRIBE",
                            name = voiceTranscribeText,
                            icon = JalveVanIcons.Chat.file,
                        )
                    )
                }
                if (hasCopyableTranscript) {
                    add(
                        PopupMenuItem(
                            key = "VOICE_COPY_TEXT",
                            name = voiceCopyTextLabel,
                            icon = JalveVanIcons.Action.copy,
                        )
                    )
                }
            }
            // OCR is offered only when resolveChatImageSource finds an image source for a type 1
            // message; otherwise the entry is left out.
            if (message.type == 1 &&
                resolveChatImageSource(message) != null
            ) {
                add(
                    PopupMenuItem(
                        key = "OCR_EXTRACT",
                        name = ocrExtractText,
                        icon = JalveVanIcons.Chat.file,
                    )
                )
            }
            // Every entry in this block needs a positive id, so a message with id 0 gets at most
            // favorite-free local entries plus delete and download.
            if (message.id > 0) {
                // Any one flag is enough; a caller that leaves isOwner and isManager at their
                // defaults and passes isSelf false sees no recall entry.
                val canRecall = isOwner || isManager || isSelf
                if (canRecall) {
                    add(
                        PopupMenuItem(
                            key = "RECALL",
                            name = recallText,
                            icon = JalveVanIcons.Action.recall,
                        )
                    )
                }
                // QUOTE and FORWARD use the same isNormalMessage check, so they always appear or
                // disappear together, with quote listed first.
                if (MessageType.isNormalMessage(message.type)) {
                    add(
                        PopupMenuItem(
                            key = "QUOTE",
                            name = quoteText,
                            icon = JalveVanIcons.Action.quote,
                        )
                    )
                }
                if (MessageType.isNormalMessage(message.type)) {
                    add(
                        PopupMenuItem(
                            key = "FORWARD",
                            name = forwardText,
                            icon = JalveVanIcons.Action.forward,
                        )
                    )
                }
                // Multi-select uses its own type check, so it can appear for types where quote and
                // forward do not.
                if (MessageType.isMultiSelectSelectableType(message.type)) {
                    add(
                        PopupMenuItem(
                            key = "MULTI_SELECT",
                            name = multiSelectText,
                            icon = JalveVanIcons.Action.multiSelect,
                        )
                    )
                }
                // A null quote has a null status, which passes the first test, so the explicit
                // null check is what hides the entry for messages without a quote.
                if (message.quoteMessage?.status != MessageStatus.RECALLED &&
                    message.quoteMessage != null
                ) {
                    add(
                        PopupMenuItem(
                            key = "LOCATE_QUOTE",
                            name = locateQuoteText,
                            icon = JalveVanIcons.Chat.location,
                        )
                    )
                }
                // Pinning needs all three: a group chat, an owner or manager role, and a normal
                // message type; isSelf alone is not enough.
                if (isGroup && (isOwner || isManager) && MessageType.isNormalMessage(message.type)) {
                    add(
                        PopupMenuItem(
                            key = "TOP",
                            name = topText,
                            icon = JalveVanIcons.Status.top,
                        )
                    )
                }
            }
            // DELETE is added for every message regardless of id or type and is flagged as danger.
            add(
                PopupMenuItem(
                    key = "DELETE",
                    name = deleteText,
                    icon = JalveVanIcons.Action.delete,
                    danger = true,
                )
            )
            // DOWNLOAD is appended after DELETE, so for type 2 it is the last entry.
            if (message.type == 2) {
                add(
                    PopupMenuItem(
                        key = "DOWNLOAD",
                        name = downloadText,
                        icon = JalveVanIcons.File.download,
                    )
                )
            }
        }
    }
}

/**
 * Builds at most one entry, keyed on the quoted message and the label so a changed quote rebuilds
 * it.
 */
@Composable
private fun rememberQuoteMenuItems(message: Message?): List<PopupMenuItem> {
    val locateQuoteText = stringResource(R.string.msg_menu_locate_quote)
    return remember(message, locateQuoteText) {
        val safeMessage = message
        buildList {
            // Both a missing quote and a recalled one give an empty list, which QuoteMenu treats
            // as nothing to show.
            if (safeMessage != null && safeMessage.status != MessageStatus.RECALLED) {
                add(
                    PopupMenuItem(
                        key = "LOCATE_QUOTE",
                        name = locateQuoteText,
                        icon = JalveVanIcons.Chat.location,
                    )
                )
            }
        }
    }
}
