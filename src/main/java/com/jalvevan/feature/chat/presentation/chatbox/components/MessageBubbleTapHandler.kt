/*
 * Sends a tap on a chat message bubble to the action that matches the message's type. In
 * multi-select mode a tap can only select the message, and no content action runs. Otherwise a
 * numeric type code picks the path. Text taps hit-test the rendered text for a URL annotation.
 * Image, video, voice, location and file types decode the message content and pass what they
 * extract to their callback. Card types fire throttled callbacks, and unknown types fall back to
 * the default tap.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

/**
 * The MutableState fields are read only when a tap arrives, so they hold whatever layout the
 * bubble last stored, not the values at construction.
 */
private class MessageBubbleTapHandler(
    private val isMultiSelectMode: Boolean,
    private val isSelectableMultiSelectMessage: Boolean,
    private val onSelect: () -> Unit,
    private val message: Message,
    private val uriHandler: UriHandler,
    private val onDefaultBubbleTapThrottled: () -> Unit,
    private val onImageClick: (String) -> Unit,
    private val onVideoClick: (String, String?) -> Unit,
    private val onUserCardTapThrottled: () -> Unit,
    private val onGroupCardTapThrottled: () -> Unit,
    private val textMessageAnnotated: MutableState<AnnotatedString?>,
    private val textMessageLayout: MutableState<TextLayoutResult?>,
    private val textMessageCoords: MutableState<LayoutCoordinates?>,
    private val bubblePointerCoords: MutableState<LayoutCoordinates?>,
    private val onVoiceClick: (String) -> Unit,
    private val onFileClick: (String, String) -> Unit,
    private val onLocationClick: (LocationMessageUtils.LocationMessageInfo) -> Unit
) : (Offset) -> Unit {
    override fun invoke(tapOffset: Offset) {
        // The early return also covers non-selectable messages, so while selecting, a tap on them
        // has no effect at all.
        if (isMultiSelectMode) {
            if (isSelectableMultiSelectMessage) onSelect()
            return
        }
        when (message.type) {
            // text: open a tapped URL annotation, otherwise the default tap
            0 -> {
                val annotated = textMessageAnnotated.value
                val layout = textMessageLayout.value
                val textCoords = textMessageCoords.value
                val pointerCoords = bubblePointerCoords.value
                // If any layout piece is missing or detached, the tap can't be mapped onto the
                // text, so it is treated as a plain bubble tap.
                if (annotated == null || layout == null || textCoords == null || pointerCoords == null ||
                    !textCoords.isAttached || !pointerCoords.isAttached
                ) {
                    onDefaultBubbleTapThrottled()
                    return
                }
                // Any exception from converting coordinates or looking up the layout becomes a
                // default tap instead of propagating.
                try {
                    // This maps the tap from the bubble's pointer space into the text's own space,
                    // which getOffsetForPosition expects.
                    val local = textCoords.localPositionOf(pointerCoords, tapOffset)
                    val w = layout.size.width.toFloat()
                    val h = layout.size.height.toFloat()
                    // A tap outside the text box, such as one on bubble padding with local.x < 0,
                    // would still map to a nearest character, so it is excluded here.
                    if (local.x >= 0f && local.y >= 0f && local.x <= w && local.y <= h) {
                        val offset = layout.getOffsetForPosition(local)
                        // This looks up URL-tagged annotations that cover exactly the tapped
                        // character, and the first match is used as the link target.
                        val url = annotated.getStringAnnotations(
                            "URL",
                            offset,
                            offset
                        ).firstOrNull()?.item
                        if (url != null) uriHandler.openUri(url) else onDefaultBubbleTapThrottled()
                    } else {
                        onDefaultBubbleTapThrottled()
                    }
                } catch (e: Exception) {
                    onDefaultBubbleTapThrottled()
                }
            }
            // image
            1 -> {
                val imageContent = MessageContentDecoder.parse<ImageJsonContent>(message.content)
                // The full-size image comes first, then the thumbnail; if the content doesn't
                // decode or has neither, the raw content string is passed as-is.
                val url = imageContent?.originUrl
                    ?: imageContent?.thumbUrl
                    ?: message.content
                onImageClick(url)
            }
            // video: remote URL first, then the local file
            4 -> {
                val videoContent = MessageContentDecoder.parse<VideoJsonContent>(message.content)
                // A blank remote URL counts as missing, so the local path is tried next.
                val videoUrl = videoContent?.videoUrl?.takeIf { !it.isBlank() }
                    ?: message.localPath?.takeIf { !it.isBlank() }
                // With neither source the tap is dropped, and the cover is null whenever the
                // content failed to decode.
                if (videoUrl != null) {
                    onVideoClick(videoUrl, videoContent?.coverUrl)
                }
            }
            // user card
            5 -> onUserCardTapThrottled()
            // group card
            6 -> onGroupCardTapThrottled()
            // voice
            3 -> {
                val voiceContent =
                    MessageContentDecoder.parse<VoiceJsonContent>(message.content)
                // If the content doesn't decode, or its URL is null, the tap does nothing.
                voiceContent?.url?.let { onVoiceClick(it) }
            }
            // location
            9 -> {
                // The tap is ignored when the content can't be parsed as location info.
                LocationMessageUtils.parseLocationInfo(message.content)?.let { onLocationClick(it) }
            }
            // file
            2 -> {
                val fileContent =
                    MessageContentDecoder.parse<FileJsonContent>(message.content)
                if (fileContent != null) {
                    // A decoded file with no URL still fires with an empty string, and a missing
                    // name becomes "file"; content that doesn't decode fires nothing.
                    onFileClick(fileContent.url ?: "", fileContent.name ?: "file")
                }
            }
            else -> onDefaultBubbleTapThrottled()
        }
    }
}
