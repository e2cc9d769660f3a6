/*
 * Renders the body of a chat bubble for a merged-forward message whose content is a JSON string.
 * MergeForwardMessageContent parses that JSON once for each content value and shows a one-line
 * title, up to three preview rows prefixed with the sender, and a footer with the total count.
 * Plain-text rows go through MergeForwardPreviewTextLine, which parses and clips the text to one
 * line. Other types are wrapped in a temporary Message and summarized by MessagePreviewUtils.
 * Malformed or missing JSON gives the default title, no rows and a count of 0.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.parser.I18nKeyedMessageFormatter
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils
import org.json.JSONObject

@Composable
fun MergeForwardMessageContent(
    message: Message,
    isSelf: Boolean,
    currentUserId: Long = 0L,
    textColor: Color
) {
    val context = LocalContext.current

    // 使用 remember 缓存 JSONObject 解析结果
    val json = remember(message.content) {
        // Malformed content yields null instead of throwing, so every later lookup uses safe calls
        // and falls back to a default.
        runCatching { JSONObject(message.content) }.getOrNull()
    }

    // 从 JSON 中取标题，为空时使用默认标题
    val serverTitle = json?.optString("title")
    // A currentUserId of 0 reaches the formatter as null, so the default argument means no current
    // user. A missing title reads as an empty string from optString, so a blank or absent title
    // falls back to the localized merge-forward label.
    val displayTitle = if (!serverTitle.isNullOrBlank()) I18nKeyedMessageFormatter.format(serverTitle, currentUserId.takeIf { it != 0L }, context) else context.getString(R.string.msg_menu_merge_forward)

    // 提取总条数
    val messagesArray = json?.optJSONArray("messages")
    // Counts every forwarded entry, not only the previewed ones. For example, an array of 10
    // entries shows 3 rows and a footer count of 10.
    val totalCount = messagesArray?.length() ?: 0

    // 颜色配置
    val titleColor = if (isSelf) textColor.copy(alpha = 0.85f) else JalveVanColors.Text.secondary

    // 最多预览前 3 条消息
    val previewItems = remember(message.content) {
        // Keyed on message.content, the same input json was parsed from, so the cached rows stay
        // consistent with messagesArray.
        val arr = messagesArray ?: return@remember emptyList()
        buildList {
            for (i in 0 until minOf(3, arr.length())) {
                // Entries that are not JSON objects are skipped but still use up one of the three
                // index slots. With entries [obj, 5, obj, obj], only two rows appear.
                val item = arr.optJSONObject(i) ?: continue
                add(
                    MergeForwardPreviewItem(
                        sendNickName = item.optString("sendNickName"),
                        sendId = item.optLong("sendId", 0L),
                        type = item.optInt("type"),
                        content = item.optString("content"),
                        sendTime = item.optLong("sendTime", 0L),
                    )
                )
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // --- 上半部分：固定的 Title ---
        Text(
            text = displayTitle,
            color = titleColor,
            style = MaterialTheme.typography.labelSmall.copy( // 作为 Header，使用半粗体
                fontWeight = FontWeight.SemiBold
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(4.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            previewItems.forEach { item ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A missing sendNickName becomes an empty string, so the row shows just ":".
                    Text(
                        text = "${item.sendNickName}:",
                        color = titleColor,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    val line = item.content
                    // A missing "type" key also reads as 0 through optInt, so such entries are
                    // treated as plain text.
                    if (item.type == 0) {
                        MergeForwardPreviewTextLine(
                            content = line,
                            textColor = textColor,
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .weight(1f, fill = false),
                        )
                    } else {
                        // This Message exists only so MessagePreviewUtils can build a summary. Its
                        // id, chatId, status and selfSend are fixed values that are not tied to
                        // any stored message.
                        val itemMessage = Message(
                            id = 0L,
                            chatId = "",
                            sendId = item.sendId,
                            recvId = null,
                            groupId = null,
                            type = item.type,
                            content = item.content,
                            sendTime = item.sendTime,
                            status = MessageStatus.SENDING,
                            selfSend = false,
                        )
                        val preview = MessagePreviewUtils.getMessagePreview(itemMessage, context)
                        // Non-text summaries may wrap to two lines, while text rows stay on one.
                        // weight(1f, fill = false) lets the preview shrink to make room for the
                        // nickname without stretching past its own width.
                        Text(
                            text = preview,
                            color = textColor,
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false)
                        )
                    }
                }
            }
        }

        // The footer count comes from the full array length computed above, formatted into the
        // string resource.
        Spacer(modifier = Modifier.height(4.dp))

        // 显示合并转发的总条数
        Text(
            text = context.getString(R.string.chat_merge_forward_count, totalCount),
            color = titleColor,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun MergeForwardPreviewTextLine(
    content: String,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    // Parsing is cached for each content string, so recomposition does not re-parse the same text.
    val parsed = remember(content) { TextContentUtils.parseTextContent(content) }
    // The color is set inside the style together with the smaller font size. Combined with one
    // line and an ellipsis, this keeps each preview row to a single clipped line.
    Text(
        text = parsed,
        modifier = modifier.fillMaxWidth(),
        style = MaterialTheme.typography.labelSmall.copy(color = textColor, fontSize = JalveVanDimens.TextSize.sm),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
