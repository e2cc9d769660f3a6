package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 设置相关图标
 * Icons for settings
 */
object Settings {
    /** 设置图标 */
    val settings: ImageVector = Icons.Filled.Settings

    /** 语言/翻译图标 */
    val language: ImageVector = Icons.Filled.Translate

    /** 关于/信息图标 */
    val info: ImageVector = Icons.Filled.Info

    /** 通知图标 */
    val notifications: ImageVector = Icons.Filled.Notifications

    /** 通知图标（描边） */
    val notificationsOutlined: ImageVector = Icons.Outlined.Notifications

    /** 通知关闭图标 */
    val notificationsOff: ImageVector = Icons.Filled.NotificationsOff

    /** 勿扰图标 */
    val dnd: ImageVector = Icons.Filled.NotificationsOff

    /** 二维码设置图标 */
    val qrCode: ImageVector = Icons.Filled.QrCode
}
