/*
 * Renders an image chat message by decoding the content string into ImageJsonContent, then
 * choosing an image source and size bounds from the decoded fields. Decoding runs once per content
 * value, and its result is stored in the shared MessageContentDecoder.parseCache. Failures are
 * stored too, so they are not retried. If no source can be found, an empty Column is emitted.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder

/**
 * 图片消息内容组件
 *
 * 直接接收 content 字符串并解析 JSON（结果带缓存）。
 */
@Composable
fun ImageMessageContent(
    content: String,
    localPath: String?,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Keyed on content, so recomposition reuses the result and decoding reruns only when the
    // content string changes.
    val imageContent = remember(content) {
        // 解析结果按 "类名|内容" 缓存，解析失败时存入空标记
        val cacheKey = ImageJsonContent::class.java.name + "|" + content
        val cached = MessageContentDecoder.parseCache[cacheKey]
        if (cached != null) {
            // nullMarker is checked by identity and stands for an earlier failed parse, so a bad
            // payload yields null without being parsed again.
            if (cached === MessageContentDecoder.nullMarker) null else cached as? ImageJsonContent
        } else {
            // Any exception from the adapter becomes null, so malformed JSON falls through to the
            // raw-content fallback instead of crashing composition.
            val parsed = try {
                JsonUtils.moshi.adapter(ImageJsonContent::class.java).fromJson(content)
            } catch (e: Exception) {
                null
            }
            // At 4000 entries the whole shared cache is emptied rather than trimmed, which bounds
            // its memory at the cost of re-parsing later.
            if (MessageContentDecoder.parseCache.size >= 4000) {
                MessageContentDecoder.parseCache.clear()
            }
            MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
            parsed
        }
    }
    // Missing dimensions become 0, so hasDimensions is false. A square image such as 300x300 is
    // neither landscape nor portrait and takes the default bounds. A 400x300 image counts as
    // landscape.
    val width = imageContent?.width ?: 0
    val height = imageContent?.height ?: 0
    val hasDimensions = width > 0 && height > 0
    val isLandscape = hasDimensions && width > height
    val isPortrait = hasDimensions && height > width

    // Precedence is localPath, then thumbUrl, originUrl, url, and finally the raw content.
    val imageSource = localPath ?: imageContent?.thumbUrl ?: imageContent?.originUrl ?: imageContent?.url
        ?: when {
            // Content that starts with "http" or "/" is treated as a direct URL or file path.
            content.startsWith("http") || content.startsWith("/") -> content
            else -> null
        }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (imageSource != null) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageSource)
                    .crossfade(true)
                    .build(),
                contentDescription = stringResource(R.string.content_desc_image),
                modifier = modifier
                    .then(
                        when {
                            // The caller's modifier is applied before these bounds, and
                            // ContentScale.Crop fills whatever box results.
                            isLandscape -> Modifier
                                .widthIn(min = 58.dp, max = 136.dp)
                                .heightIn(min = 58.dp, max = 104.dp)
                            isPortrait -> Modifier
                                .widthIn(min = 58.dp, max = 112.dp)
                                .heightIn(min = 58.dp, max = 168.dp)
                            else -> Modifier
                                .widthIn(min = 72.dp, max = 150.dp)
                                .heightIn(min = 72.dp, max = 180.dp)
                        }
                    )
                    .border(
                        width = 1.dp,
                        color = JalveVanColors.Primary.main.copy(alpha = 0.2f)
                    ),
                contentScale = ContentScale.Crop
            )
        }
    }
}
