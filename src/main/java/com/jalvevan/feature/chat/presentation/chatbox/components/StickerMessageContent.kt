/*
 * Resolves a sticker message's content into an image address and draws it with Coil. The content
 * string is decoded into StickerJsonContent through the shared MessageContentDecoder parse cache,
 * and the address falls back from the JSON fields to the raw content. If no address results, the
 * composable emits nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.StickerJsonContent

/**
 * 贴纸消息内容渲染（卡片内容区）
 *
 * - 解析 JSON 提取 image_url 或 url，均无时若内容以 http 开头则直接作为地址
 * - 渲染图片（宽高 80dp 至屏幕宽度 35%，保持宽高比）
 * - 无气泡背景、无文件大小文字
 */
@Composable
fun StickerMessageContent(
    content: String,
    modifier: Modifier = Modifier
) {
    // remember re-runs this block only when content changes, while the shared cache lets other
    // recompositions skip Moshi parsing for content already seen.
    val sticker = remember(content) {
        // 按类型与内容缓存解析结果，解析失败以 nullMarker 占位
        val cacheKey = StickerJsonContent::class.java.name + "|" + content
        val cached = MessageContentDecoder.parseCache[cacheKey]
        if (cached != null) {
            // A cached nullMarker marks an earlier failed parse and yields null without retrying;
            // a cached object of another type also yields null through the safe cast.
            if (cached === MessageContentDecoder.nullMarker) null else cached as? StickerJsonContent
        } else {
            // Any exception from Moshi, such as malformed JSON, is turned into null.
            val parsed = try {
                JsonUtils.moshi.adapter(StickerJsonContent::class.java).fromJson(content)
            } catch (e: Exception) {
                null
            }
            // At 4000 entries the whole cache is emptied rather than trimmed, so all earlier
            // content is parsed again on its next lookup.
            if (MessageContentDecoder.parseCache.size >= 4000) {
                MessageContentDecoder.parseCache.clear()
            }
            // Failures are stored as nullMarker because a stored null could not be told apart from
            // a missing key.
            MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
            parsed
        }
    }
    val imageUrl = sticker?.imageUrl ?: sticker?.url ?: if (content.startsWith("http")) content else null
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Example: a 400dp-wide screen gives a 140dp limit for both width and height.
    val maxImageSize = screenWidth * 0.35f

    imageUrl?.let { url ->
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(url)
            .crossfade(true)
            .build()
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(R.string.content_desc_sticker),
            modifier = modifier
                .widthIn(min = 80.dp, max = maxImageSize)
                .heightIn(min = 80.dp, max = maxImageSize),
            contentScale = ContentScale.Fit
        )
    }
}
