/*
 * Builds the chat tools panel: a fixed-height, four-column grid of tappable icon tiles for sending
 * files, images, video, voice and location, plus entries that depend on the chat type. ToolsPanel
 * builds a list of ToolItem entries from the isGroup flag and the caller's callbacks. It passes
 * each entry to ToolItemView, which draws a white rounded tile with a tinted icon above a one-line
 * label. No state is kept here, and each tap goes straight to the matching callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
fun ToolsPanel(
    height: Dp,
    isGroup: Boolean,
    isReceipt: Boolean,
    onImageClick: () -> Unit,
    onVideoClick: () -> Unit,
    onFileClick: () -> Unit,
    onVoiceClick: () -> Unit,
    onLocationClick: () -> Unit,
    onReceiptClick: () -> Unit,
    onVideoCallClick: () -> Unit,
    onAudioCallClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context resolves the label strings, and those labels later serve as grid keys and icon
    // content descriptions.
    val context = LocalContext.current

    // List order is grid order: five shared tools come first. A group chat then adds receipt and
    // group call, and a single chat adds video and audio call, so both cases give seven tiles,
    // laid out as one row of four and one of three.
    val items = buildList {
        // 文件（两端都有）
        add(ToolItem(JalveVanIcons.Chat.file, context.getString(R.string.tool_file), onFileClick))
        // 图片（两端都有）
        add(ToolItem(JalveVanIcons.Chat.image, context.getString(R.string.tool_album), onImageClick))
        // 视频消息（两端都有）
        add(ToolItem(JalveVanIcons.Chat.video, context.getString(R.string.tool_video), onVideoClick))
        // 语音消息（两端都有）
        add(ToolItem(JalveVanIcons.Chat.voice, context.getString(R.string.tool_voice_message), onVoiceClick))
        // 地址位置（两端都有）
        add(ToolItem(JalveVanIcons.Chat.location, context.getString(R.string.chat_tool_location), onLocationClick))
        // 已读统计（群聊独有）
        if (isGroup) {
            // isReceipt is passed as the isActive flag, so in the shown code only this tile can
            // take the primary tint.
            add(ToolItem(JalveVanIcons.Chat.receipt, context.getString(R.string.tool_receipt_message), onReceiptClick, isReceipt))
        }
        // 视频通话（仅单聊）
        if (!isGroup) {
            // These two entries come from the negated check, so they never appear together with
            // the group-only entries.
            add(ToolItem(JalveVanIcons.Call.video, context.getString(R.string.tool_video_call), onVideoCallClick))
            add(ToolItem(JalveVanIcons.Call.audio, context.getString(R.string.tool_audio_call), onAudioCallClick))
        }
        if (isGroup) {
            // The group call reuses the video icon and onVideoCallClick, so the caller must use
            // its own chat context to tell a group call from a one-to-one video call.
            add(ToolItem(JalveVanIcons.Call.video, context.getString(R.string.tool_group_call), onVideoCallClick))
        }
    }

    // The height argument fixes the panel size, and any rows that don't fit scroll inside the
    // grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(JalveVanColors.Background.default)
            .padding(JalveVanDimens.Spacing.xxl),
        contentPadding = PaddingValues(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Labels act as item keys, so every label in the list must be distinct for the lazy grid.
        items(items, key = { it.label }) { item ->
            ToolItemView(item)
        }
    }
}

@Composable
private fun ToolItemView(item: ToolItem) {
    // The whole column is clickable, so a tap on either the tile or the label fires the callback.
    Column(
        modifier = Modifier.clickable(onClick = item.onClick),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(54.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = item.icon,
                contentDescription = item.label,
                modifier = Modifier.size(28.dp),
                tint = if (item.isActive) JalveVanColors.Primary.main else JalveVanColors.Text.primary
            )
        }
        // The label is limited to one line and ends in an ellipsis when too long, which keeps all
        // tiles the same height.
        Text(
            text = item.label,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.mini,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
