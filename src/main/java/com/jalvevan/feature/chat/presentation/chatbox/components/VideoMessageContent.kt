/*
 * Renders a video chat message as a size-limited cover image with a round overlay in its centre.
 * The JSON content is decoded into a VideoJsonContent once per distinct string: the composable
 * first checks the parse cache shared on MessageContentDecoder, and only on a miss runs the Moshi
 * adapter and stores the result, so other bubbles with the same JSON reuse it. The decoded
 * coverUrl then feeds the image request.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VideoJsonContent

/**
 * 视频消息内容
 *
 * @param content 视频消息JSON内容
 * @param onClick 点击回调
 * @param modifier 样式修饰符
 */
@Composable
fun VideoMessageContent(
    content: String, 
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // 使用缓存解析视频消息内容，避免重复 JSON 反序列化
    val videoContent = remember(content) {
        val decoder = MessageContentDecoder
        // The class name prefix keeps this entry apart from entries made for the same JSON text
        // when it is decoded as another content type in the shared cache.
        val cacheKey = VideoJsonContent::class.java.name + "|" + content
        val cached = decoder.parseCache[cacheKey]
        if (cached != null) {
            // 缓存中的空标记表示此前解析失败
            if (cached === decoder.nullMarker) null else cached as? VideoJsonContent
        } else {
            // Malformed JSON throws and becomes null here, and Moshi can also return null itself,
            // for example for the literal text null.
            val parsed = try {
                JsonUtils.moshi.adapter(VideoJsonContent::class.java).fromJson(content)
            } catch (e: Exception) {
                null
            }
            // Once 4000 entries are held, the whole cache is dropped rather than evicting single
            // entries, so the next distinct strings start from an empty map.
            if (decoder.parseCache.size >= 4000) {
                decoder.parseCache.clear()
            }
            // A failed parse is stored as nullMarker, because a stored null could not be told
            // apart from a missing key on the next lookup.
            decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
            parsed
        }
    }

    Column {
        Box(
            modifier = modifier
                .widthIn(min = 120.dp, max = 200.dp)   // 限制气泡宽度，避免视频内容撑大布局
                .heightIn(min = 120.dp, max = 280.dp)  // 高度也限制，防止竖屏视频把 LazyColumn 撑开
                .background(Color.Black.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            // 显示视频封面。
            // matchParentSize 避免封面图自身固有尺寸突破上层约束。
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(videoContent?.coverUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = stringResource(R.string.content_desc_video_cover),
                modifier = Modifier.matchParentSize(),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop
            )
            
            // 播放按钮居中覆盖
            Surface(
                modifier = Modifier.size(48.dp),
                shape = CircleShape,
                color = Color.Black.copy(alpha = 0.5f)
            ) {
            }
        }
    }
}
