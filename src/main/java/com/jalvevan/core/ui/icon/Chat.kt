package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Forward
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.KeyboardVoice
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.VoiceOverOff
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Pause

/**
 * 聊天功能图标
 * Icons for chat/IM features
 */
object Chat {
    /** 发送图标（镜像） */
    val send: ImageVector = Icons.AutoMirrored.Filled.Send

    /** 表情图标 */
    val emoji: ImageVector = Icons.Filled.EmojiEmotions

    /** 图片图标 */
    val image: ImageVector = Icons.Filled.Image

    /** 相机图标 */
    val camera: ImageVector = Icons.Filled.PhotoCamera

    /** 文件图标 */
    val file: ImageVector = Icons.Filled.Description

    /** 语音图标 */
    val voice: ImageVector = Icons.Filled.KeyboardVoice

    /** 位置图标 */
    val location: ImageVector = Icons.Filled.LocationOn

    /** 播放图标 */
    val play: ImageVector = Icons.Filled.PlayArrow

    /** 暂停图标 */
    val pause: ImageVector = Icons.Filled.Pause

    /** 倒带图标 */
    val rewind: ImageVector = Icons.Filled.Replay

    /** 快进图标 */
    val forward: ImageVector = Icons.Filled.Forward

    /** 视频消息图标 */
    val video: ImageVector = Icons.Filled.Movie

    /** 收据图标 */
    val receipt: ImageVector = Icons.Filled.Receipt

    /** 静音图标 */
    val mute: ImageVector = Icons.Filled.VoiceOverOff

    /** 取消静音图标 */
    val unmute: ImageVector = Icons.Filled.RecordVoiceOver

    /** 播放中显示的暂停图标 */
    @JvmField
    val Pause: ImageVector = Icons.Filled.Pause

    /** 暂停时显示的播放图标 */
    @JvmField
    val Play: ImageVector = Icons.Filled.PlayArrow

    /** 聊天图标（镜像） */
    val chat: ImageVector = Icons.AutoMirrored.Filled.Chat

    /** 清空聊天记录图标 */
    val clear: ImageVector = Icons.Filled.DeleteSweep
}
