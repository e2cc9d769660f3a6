package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FormatQuote
import androidx.compose.material.icons.filled.Forward
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Report
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield

/**
 * 功能操作图标
 * Icon for user actions/operations
 */
object Action {
    /** 添加图标 */
    val add: ImageVector = Icons.Filled.Add

    /** 编辑图标 */
    val edit: ImageVector = Icons.Filled.Edit

    /** 删除图标 */
    val delete: ImageVector = Icons.Filled.Delete

    /** 分享图标 */
    val share: ImageVector = Icons.Filled.Share

    /** 回复图标（镜像） */
    val reply: ImageVector = Icons.AutoMirrored.Filled.Reply

    /** 确认图标 */
    val check: ImageVector = Icons.Filled.Check

    /** 收藏图标 */
    val star: ImageVector = Icons.Filled.Star

    /** 举报/警告图标 */
    val report: ImageVector = Icons.Filled.Report

    /** 复制图标 */
    val copy: ImageVector = Icons.Filled.ContentCopy

    /** 引用图标 */
    val quote: ImageVector = Icons.Filled.FormatQuote

    /** 转发图标 */
    val forward: ImageVector = Icons.Filled.Forward

    /** 合并转发图标 */
    val mergeForward: ImageVector = Icons.Filled.Layers

    /** 撤回图标 */
    val recall: ImageVector = Icons.Filled.Replay

    /** 多选图标 */
    val multiSelect: ImageVector = Icons.Filled.CheckBox

    /** 刷新图标 */
    val refresh: ImageVector = Icons.Filled.Refresh

    /** 返回图标（镜像） */
    val back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** 右箭头 */
    val chevronRight: ImageVector = Icons.Filled.ChevronRight

    /** 关闭图标 */
    val close: ImageVector = Icons.Filled.Close

    /** 关于/信息图标 */
    val info: ImageVector = Icons.Filled.Info

    /** 语言图标 */
    val language: ImageVector = Icons.Filled.Translate

    /** 退出登录图标（镜像） */
    val logout: ImageVector = Icons.AutoMirrored.Filled.Logout

    /** 搜索图标 */
    val search: ImageVector = Icons.Filled.Search

    /** 设置图标 */
    val settings: ImageVector = Icons.Filled.Settings

    /** 安全盾牌图标 */
    val shield: ImageVector = Icons.Filled.Shield
}
