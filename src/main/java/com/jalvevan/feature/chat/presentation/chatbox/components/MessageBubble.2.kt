package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent

/** 文本展开/收起状态使用的 key。 */
private fun textExpansionKey(message: Message): Any? =
    if (message.status == 1) 0 else message.id

@Composable
fun MessageContent(
    message: Message,
    isSelf: Boolean,
    currentUserId: Long = 0L,
    textColor: Color,
    playingVoiceUrl: String? = null,
    onImageClick: (String?) -> Unit = { _: String? -> },
    onVideoClick: (String, String?) -> Unit = { _: String, _: String? -> },
    onVoiceClick: (String?) -> Unit = { _: String? -> },
    onFileClick: (String, String) -> Unit = { _: String, _: String -> },
    onUserCardClick: (Long) -> Unit = { _: Long -> },
    onGroupCardClick: (Long, String?, String?, Long) -> Unit = { _: Long, _: String?, _: String?, _: Long -> },
    onRtcCallClick: () -> Unit = {},
    onTextMessageGeometry: ((Message, Int, Int) -> Unit)? = null,
) {
    val ctx = LocalContext.current

    // Types not listed here fall through to the placeholder text.
    when (message.type) {
        1 -> {
            // Decoding reruns only when the content string changes. A null result is allowed, and
            // each branch then falls back to the raw content or ignores clicks.
            val imageData = remember(message.content) {
                MessageContentDecoder.decode<ImageJsonContent>(message.content)
            }
            // 优先使用原图地址，缺失时回退到缩略图，再回退到消息内容。
            val target = imageData?.originUrl ?: imageData?.thumbUrl ?: message.content
            ImageMessageContent(
                imageUrl = message.content,
                localPath = message.localPath,
                onClick = {
                    onImageClick(target)
                },
            )
        }

        4 -> {
            val videoData = remember(message.content) {
                MessageContentDecoder.decode<VideoJsonContent>(message.content)
            }
            // A click prefers a non-blank decoded video URL, then a non-blank local path. If
            // neither exists, the click does nothing.
            VideoMessageContent(
                videoUrl = message.content,
                onClick = {
                    val target = videoData?.videoUrl?.takeIf { it.isNotBlank() }
                        ?: message.localPath?.takeIf { it.isNotBlank() }
                    target?.let { onVideoClick(it, videoData?.coverUrl) }
                },
            )
        }

        3 -> {
            val voiceData = remember(message.content) {
                MessageContentDecoder.decode<VoiceJsonContent>(message.content)
            }
            val voiceUrl = voiceData?.url
            // Shows as playing only when a decoded URL exists and equals playingVoiceUrl, so a
            // null URL never matches a null playingVoiceUrl.
            VoiceMessageContent(
                duration = message.content,
                textColor = textColor,
                isPlaying = voiceUrl != null && voiceUrl == playingVoiceUrl,
            )
        }

        2 -> {
            val fileData = remember(message.content) {
                MessageContentDecoder.decode<FileJsonContent>(message.content)
            }
            // The click is ignored when decoding fails. A missing URL is passed as an empty string
            // and a missing name as "file".
            FileMessageContent(
                content = message.content,
                textColor = textColor,
                onClick = {
                    fileData?.let { onFileClick(it.url ?: "", it.name ?: "file") }
                },
            )
        }

        5 -> {
            UserCardMessageContent(
                content = message.content,
                textColor = textColor,
            )
        }

        6 -> {
            GroupCardMessageContent(
                content = message.content,
                textColor = textColor,
                createTime = message.sendTime,
            )
        }

        7 -> {
            StickerMessageContent(message.content)
        }

        8 -> {
            MergeForwardMessageContent(
                message = message,
                isSelf = isSelf,
                currentUserId = currentUserId,
                textColor = textColor,
            )
        }

        // 音视频通话消息
        40, 41 -> {
            // Types 40 and 41 share one composable, and the type is passed through so it can tell
            // them apart.
            RtcCallMessageContent(
                type = message.type,
                content = message.content,
                currentUserId = currentUserId,
                textColor = textColor,
                onCallBack = onRtcCallClick,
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
            TextMessageContent(
                text = message.content,
                textColor = textColor,
                isSelf = isSelf,
                expandCollapseKey = textExpansionKey(message),
                onTextGeometryMeasured = onTextMessageGeometry,
            )
        }

        // 未知类型显示提示文案。
        else -> {
            val context = LocalContext.current
            Text(
                text = stringResource(R.string.msg_type_unknown),
                color = textColor,
                fontSize = JalveVanDimens.TextSize.md,
            )
        }
    }
}
