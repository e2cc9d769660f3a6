/*
 * Renders the content area of a call message as one clickable row: an icon chosen by message type,
 * a 6dp gap, then the formatted message text, with icon and text both tinted with textColor. The
 * text comes from I18nKeyedMessageFormatter applied to the raw content. The localized call label
 * is never drawn and serves only as the icon's content description.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.parser.I18nKeyedMessageFormatter

/**
 * RTC 通话消息内容渲染（卡片内容区，不含气泡壳）
 *
 * @param type 消息类型：40 为语音通话，其余为视频通话
 * @param content 通话消息内容
 * @param textColor 文字颜色
 * @param onClick 点击回调
 */
@Composable
fun RtcCallMessageContent(
    type: Int,
    content: String,
    currentUserId: Long = 0,
    textColor: Color,
    onClick: () -> Unit = {}
) {
    // Only type 40 counts as a voice call; every other value, including unexpected ones, falls
    // through to the video icon and label.
    val isVoiceCall = type == 40
    val context = LocalContext.current
    // The default currentUserId of 0 is passed to the formatter as null, so it gets no user id;
    // any other value is passed unchanged.
    val stripped = I18nKeyedMessageFormatter.format(content, currentUserId.takeIf { it != 0L }, context)

    val callIcon = if (isVoiceCall) JalveVanIcons.Call.phone else JalveVanIcons.Call.videoCall
    val callLabel = if (isVoiceCall) {
        stringResource(R.string.chat_audio_call)
    } else {
        stringResource(R.string.chat_video_call)
    }

    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = callIcon,
            contentDescription = callLabel,
            modifier = Modifier.size(20.dp),
            tint = textColor
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stripped,
            fontSize = JalveVanDimens.TextSize.base,
            color = textColor
        )
    }
}
