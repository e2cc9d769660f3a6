package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.FilterNone
import androidx.compose.material.icons.filled.FlipCameraIos
import androidx.compose.material.icons.filled.HeadsetMic
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 通话/视频功能图标
 * Icons for call and video features
 */
object Call {
    /** 电话/拨号图标 */
    val phone: ImageVector = Icons.Filled.Phone

    /** 语音通话图标 */
    val call: ImageVector = Icons.Filled.Call

    /** 挂断图标 */
    val hangup: ImageVector = Icons.Filled.CallEnd

    /** 视频通话图标 */
    val videoCall: ImageVector = Icons.Filled.Videocam

    /** 视频图标 */
    val video: ImageVector = Icons.Filled.Videocam

    /** 音频/语音通话图标 */
    val audio: ImageVector = Icons.Filled.Call

    /** 视频关闭图标 */
    val videoOff: ImageVector = Icons.Filled.VideocamOff

    /** 麦克风开启图标 */
    val mic: ImageVector = Icons.Filled.Mic

    /** 麦克风关闭图标 */
    val micOff: ImageVector = Icons.Filled.MicOff

    /** 扬声器开启图标 */
    val speakerOn: ImageVector = Icons.AutoMirrored.Filled.VolumeUp

    /** 扬声器关闭图标 */
    val speakerOff: ImageVector = Icons.AutoMirrored.Filled.VolumeOff

    /** 耳机图标 */
    val headset: ImageVector = Icons.Filled.HeadsetMic

    /** 切换摄像头图标 */
    val cameraSwitch: ImageVector = Icons.Filled.FlipCameraIos

    /** 悬浮窗图标 */
    val floating: ImageVector = Icons.Filled.FilterNone
}
