package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 状态指示图标
 * Icons for status indicators
 */
object Status {
    /** 警告图标 */
    val warning: ImageVector = Icons.Filled.Warning

    /** 错误图标 */
    val error: ImageVector = Icons.Filled.Error

    /** 成功图标 */
    val success: ImageVector = Icons.Filled.CheckCircle

    /** 计划中/等待图标 */
    val schedule: ImageVector = Icons.Filled.Schedule

    /** 已读/确认图标 */
    val check: ImageVector = Icons.Filled.Check

    /** 全部已读图标 */
    val doneAll: ImageVector = Icons.Filled.DoneAll

    /** 取消图标 */
    val cancel: ImageVector = Icons.Filled.Cancel

    /** 置顶图标 */
    val top: ImageVector = Icons.Filled.Star

    /** 静音图标 */
    val mute: ImageVector = Icons.Filled.NotificationsOff
}
