/*
 * Renders a voice message row by decoding the message content into a voice payload once per
 * content string and taking its duration in seconds. The duration sets the row width and the
 * label, and the caller's isPlaying flag picks a play or pause icon. While that flag is true, the
 * icon's opacity pulses; the component only reflects playback state and never starts playback
 * itself.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent

/**
 * 语音消息内容
 */
@Composable
fun VoiceMessageContent(
    content: String,
    textColor: Color,
    isPlaying: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Keyed on content, so decoding runs again only when the content string changes; the safe call
    // below shows that decode may return null.
    val voiceContent = remember(content) {
        MessageContentDecoder.decode<VoiceJsonContent>(content)
    }
    
    // Missing or undecodable content falls back to 0 seconds, which gives the minimum width of
    // 60dp and the label 0″. For example, 10 s gives 60 + 30 = 90dp, while 47 s gives 201, which
    // is capped to 200dp.
    val duration = voiceContent?.duration ?: 0
    // 计算宽度：基础宽度 + 每秒增加的宽度
    val width = (60 + duration * 3).coerceAtMost(200).dp
    
    // 仅在播放时闪烁图标
    val alpha = if (isPlaying) {
        // Created only inside the playing branch, so leaving that branch drops the transition and
        // the pulse starts again from full opacity each time isPlaying turns true.
        val infiniteTransition = rememberInfiniteTransition(label = "voice_playing")
        // Opacity moves linearly from 1 to 0.3 over 500 ms and then reverses, so one full pulse
        // takes 1 s.
        infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "voice_alpha"
        ).value
    } else {
        // When not playing, the icon stays fully opaque.
        1f
    }
    
    Row(
        modifier = modifier
            .width(width)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image and its content description both switch on isPlaying, and the alpha modifier
        // is attached only while playing.
        Icon(
            imageVector = if (isPlaying) JalveVanIcons.Chat.Pause else JalveVanIcons.Chat.Play,
            contentDescription = stringResource(if (isPlaying) R.string.content_desc_pause else R.string.content_desc_play),
            modifier = Modifier
                .size(20.dp)
                .then(
                    if (isPlaying) Modifier.alpha(alpha) else Modifier
                ),
            tint = textColor
        )
        
        // Shows the whole-second duration followed by a double prime mark.
        Text(
            text = "${duration}″",
            modifier = Modifier.padding(horizontal = 4.dp),
            color = textColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
