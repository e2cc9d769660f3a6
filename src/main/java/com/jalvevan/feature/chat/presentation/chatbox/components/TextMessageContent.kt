/*
 * Renders a chat message's text as styled, clickable-ready text. The parsed content is scanned for
 * URLs, @mentions and emoji codes, and the matches are sorted by start offset. They are then
 * stitched into an AnnotatedString with plain text in between: links carry a "URL" annotation,
 * mentions are bold, and emoji codes become Unicode. Long text is clipped to six lines, with an
 * expand/collapse label shown only when the clipped layout overflows. Layout result and
 * coordinates are held in state and handed to onTextGeometry once both exist.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.jalvevan.core.common.util.ChatMessageUrlUtils
import com.jalvevan.core.common.util.EmojiUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens.TextSize
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils

/**
 * expansionKey defaults to content, so the expanded state resets whenever the key changes; a
 * caller can pass a steadier key to keep the state across content changes.
 */
@Composable
fun TextMessageContent(
    content: String,
    textColor: Color,
    isSelf: Boolean = false,
    collapseLongText: Boolean = true,
    expansionKey: Any = content,
    onTextGeometry: ((AnnotatedString, TextLayoutResult, LayoutCoordinates) -> Unit)? = null
) {
    // All span offsets below index into parsedContent, not the raw content.
    val parsedContent = remember(content) { TextContentUtils.parseTextContent(content) }
    val atColor = if (isSelf) Color(0xFFFFEB3B) else Color(0xFF2196F3)
    val urlColor = if (isSelf) Color(0xFFB3E5FC) else Color(0xFF2196F3)

    // Keyed on isSelf as well, because the span colors depend on it.
    val annotatedText = remember(parsedContent, isSelf) {
        buildAnnotatedString {
            // A mention is "@" followed by one or more CJK or word characters; it stops at the
            // first other character, such as a space or punctuation.
            val atPattern = Regex("@[\\u4e00-\\u9fa5\\w]+")
            // Each entry holds an inclusive start, an exclusive end and a kind tag.
            val matches = mutableListOf<Triple<Int, Int, String>>()

            ChatMessageUrlUtils.findUrlSpans(parsedContent).forEach { url ->
                matches.add(Triple(url.start, url.end, "URL"))
            }
            atPattern.findAll(parsedContent).forEach { match ->
                matches.add(Triple(match.range.first, match.range.last + 1, "AT"))
            }
            EmojiUtils.emojiPattern.findAll(parsedContent).forEach { match ->
                matches.add(Triple(match.range.first, match.range.last + 1, "EMOJI"))
            }

            // sortBy is stable, so at equal starts a URL comes before a mention and a mention
            // before an emoji. The overlap check below then keeps only the first of them.
            matches.sortBy { it.first }

            var lastIndex = 0
            for ((start, end, type) in matches) {
                // A span that starts inside one already emitted is skipped.
                if (start < lastIndex) continue
                // Emits the unstyled gap between the previous span and this one.
                if (lastIndex < start) {
                    append(parsedContent.substring(lastIndex, start))
                }
                val matchText = parsedContent.substring(start, end)
                when (type) {
                    "URL" -> {
                        // The annotation value is the normalized link while the visible text stays
                        // as typed; pop closes it so later text carries no URL tag.
                        pushStringAnnotation("URL", ChatMessageUrlUtils.normalizeForOpen(matchText))
                        withStyle(
                            SpanStyle(
                                color = urlColor,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(matchText)
                        }
                        pop()
                    }
                    "AT" -> {
                        withStyle(
                            SpanStyle(
                                color = atColor,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(matchText)
                        }
                    }
                    "EMOJI" -> {
                        // The replacement may differ in length from the code, so offsets in the
                        // built string can drift from parsedContent after an emoji.
                        append(EmojiUtils.codeToUnicode(matchText))
                    }
                }
                lastIndex = end
            }
            // Emits any plain text after the last span.
            if (lastIndex < parsedContent.length) {
                append(parsedContent.substring(lastIndex))
            }
        }
    }

    val collapsedMaxLines = 6
    var isExpanded by remember(expansionKey) { mutableStateOf(false) }
    // Also keyed on parsedContent, so new text is measured again from a hidden-button start.
    var needsExpandButton by remember(expansionKey, parsedContent) { mutableStateOf(false) }
    // Both geometry values are cleared when the text changes, so a stale layout is never reported
    // with new text.
    var textLayoutResult by remember(annotatedText) { mutableStateOf<TextLayoutResult?>(null) }
    var textCoordinates by remember(annotatedText) { mutableStateOf<LayoutCoordinates?>(null) }

    // Reports the text geometry only once both layout and position are known.
    fun emitTextGeometry() {
        val layout = textLayoutResult
        val coordinates = textCoordinates
        if (onTextGeometry != null && layout != null && coordinates != null) {
            onTextGeometry(annotatedText, layout, coordinates)
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BasicText(
            text = annotatedText,
            modifier = Modifier.onGloballyPositioned { coordinates ->
                textCoordinates = coordinates
                // Layout and positioning callbacks can arrive in either order. Both call
                // emitTextGeometry, so the report fires after whichever comes second.
                emitTextGeometry()
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                color = textColor,
                fontSize = TextSize.base
            ),
            overflow = if (collapseLongText && !isExpanded) TextOverflow.Ellipsis else TextOverflow.Visible,
            maxLines = if (collapseLongText && !isExpanded) collapsedMaxLines else Int.MAX_VALUE,
            minLines = 1,
            onTextLayout = { result ->
                textLayoutResult = result
                if (collapseLongText && !isExpanded) {
                    // Measured only while collapsed; an expanded layout never overflows, and
                    // updating here would hide the collapse label.
                    needsExpandButton = result.hasVisualOverflow
                }
                emitTextGeometry()
            }
        )

        // The label appears only after a collapsed layout overflowed six lines.
        if (collapseLongText && needsExpandButton) {
            Text(
                text = stringResource(
                    if (isExpanded) R.string.chat_text_collapse else R.string.chat_text_expand
                ),
                modifier = Modifier
                    .padding(top = 2.dp)
                    .clickable {
                        // Flipping this changes maxLines and overflow, which triggers a new text
                        // layout.
                        isExpanded = !isExpanded
                    },
                style = MaterialTheme.typography.labelMedium.copy(
                    color = urlColor,
                    fontSize = TextSize.sm
                )
            )
        }
    }
}
