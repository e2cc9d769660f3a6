/*
 * Shows a file message as a 200 dp row with a file icon, the file name and the formatted file
 * size. The raw content string is decoded into FileJsonContent once per content value, through
 * MessageContentDecoder's shared parseCache. If decoding fails, the name falls back to the generic
 * file label and the size to 0.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder

/**
 * 文件消息内容
 */
@Composable
fun FileMessageContent(
    content: String,
    textColor: Color,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The key includes the class name, so JSON that was cached under another target type is never
    // read back as a file entry.
    val fileContent = remember(content) {
        // Parsed results are cached per type and raw content; failed parses are stored as the null marker
        val cacheKey = FileJsonContent::class.java.name + "|" + content
        val cached = MessageContentDecoder.parseCache[cacheKey]
        // A hit holds either the null marker, meaning an earlier parse failed, or a stored object;
        // the safe cast gives null for a value of any other type.
        if (cached != null) {
            if (cached === MessageContentDecoder.nullMarker) null else cached as? FileJsonContent
        } else {
            // Malformed JSON, or any other Moshi exception, becomes null instead of escaping into
            // composition.
            val parsed = try {
                JsonUtils.moshi.adapter(FileJsonContent::class.java).fromJson(content)
            } catch (e: Exception) {
                null
            }
            // The cache is bounded by clearing all of it at 4000 entries, so every later lookup
            // misses and parses again.
            if (MessageContentDecoder.parseCache.size >= 4000) {
                MessageContentDecoder.parseCache.clear()
            }
            // Failures are stored as the marker because a stored null would read back as a miss
            // and be parsed again each time.
            MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
            parsed
        }
    }
    val context = LocalContext.current

    Column {
        // 包含 文件名、文件大小、文件Icon 的 Row
        Row(
            modifier = modifier
                .width(200.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(JalveVanDimens.Content.paddingMd),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 文件图标
            Icon(
                imageVector = JalveVanIcons.File.file,
                contentDescription = stringResource(R.string.content_desc_file),
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The weight gives this column whatever width is left in the padded 200 dp row after
            // the 40 dp icon and the 8 dp spacer, so long names wrap to two lines and are then cut
            // off with an ellipsis.
            Column(modifier = Modifier.weight(1f)) {
                // 文件名称
                Text(
                    text = fileContent?.name ?: context.getString(R.string.content_desc_file),
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    color = Color.Black,
                    maxLines = 2
                )

                Spacer(modifier = Modifier.height(2.dp))

                // 文件大小
                Text(
                    text = TimeUtils.formatFileSize(fileContent?.size ?: 0L),
                    style = MaterialTheme.typography.bodySmall,
                    color = JalveVanColors.Text.secondary
                )
            }
        }
    }
}
