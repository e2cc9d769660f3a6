package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils

/**
 * Compact, clickable preview of a quoted message. A recalled message shows only a placeholder,
 * with no sender name or content. Types 0, 1 and 4 render inline, and any other type falls back to
 * getQuotePreview.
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
    val senderNameRaw = message.senderName ?: defaultName
    // Hide the sender line when the name is blank or only the default placeholder
    val showSenderName = !senderNameRaw.isBlank() && senderNameRaw != defaultName

    // Width is capped at 260dp. Because clickable comes before padding, the padded area also
    // responds to taps.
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
                    val rawText = TextContentUtils.parseTextContent(message.content)
                    // The text is cut to 50 characters before layout, and maxLines then ellipsizes
                    // whatever still overflows two lines. For example, a 120-character message
                    // keeps only its first 50.
                    val safeText = rawText.take(50)
                    // If the parsed text is empty, the type label is shown so the quote is never
                    // blank.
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
                    // Keyed on content, so decoding runs again only when the content changes, not
                    // on every recomposition.
                    val imageContent = remember(message.content) {
                        MessageContentDecoder.decode<ImageJsonContent>(message.content)
                    }
                    // The thumbnail is preferred over the original. If decoding yields null or
                    // neither URL is set, the chain ends at "" and the text label is shown instead
                    // of an image.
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
                    // A missing cover, whether from a null decode or a null field, becomes "" and
                    // falls through to the text label.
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
