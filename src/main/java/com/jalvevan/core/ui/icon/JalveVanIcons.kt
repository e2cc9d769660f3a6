package com.jalvevan.core.ui.icon

import androidx.annotation.DrawableRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvevan.core.ui.R

/**
 * 应用统一图标入口
 * Single entry point for the app's icons: `JalveVanIcons.Group.icon`.
 *
 * The groups kept in their own files (Action, Chat, User, ...) are exposed here under the same
 * names; each property has the group object's own type, so its members are reached through it.
 */
object JalveVanIcons {
    val Action = com.jalvevan.core.ui.icon.Action
    val Call = com.jalvevan.core.ui.icon.Call
    val Chat = com.jalvevan.core.ui.icon.Chat
    val Contact = com.jalvevan.core.ui.icon.Contact
    val File = com.jalvevan.core.ui.icon.File
    val Group = com.jalvevan.core.ui.icon.Group
    val Groups = com.jalvevan.core.ui.icon.Groups
    val Input = com.jalvevan.core.ui.icon.Input
    val Navigation = com.jalvevan.core.ui.icon.Navigation
    val Scan = com.jalvevan.core.ui.icon.Scan
    val Settings = com.jalvevan.core.ui.icon.Settings
    val Status = com.jalvevan.core.ui.icon.Status
    val Tab = com.jalvevan.core.ui.icon.Tab
    val User = com.jalvevan.core.ui.icon.User

    /** 返回图标（自动镜像） */
    val Back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** 刷新图标 */
    val Refresh: ImageVector = Icons.Filled.Refresh

    /**
     * 通用图标
     * Common status icons
     */
    object Common {
        /** 错误/失败图标 */
        val error: ImageVector = Icons.Filled.Error
    }

    /**
     * 通用操作图标
     * General-purpose action icons
     */
    object General {
        /** 清除输入图标 */
        val clear: ImageVector = Icons.Filled.Clear
    }

    /**
     * 媒体/收藏条目图标
     * Icons for media items
     */
    object Media {
        /** 已选中图标（实心圆勾） */
        val checkCircleFilled: ImageVector = Icons.Filled.CheckCircle

        /** 删除图标 */
        val delete: ImageVector = Icons.Filled.Delete
    }

    /**
     * 应用标识（drawable 资源，配合 painterResource 使用）
     * App logo as a drawable resource id
     */
    object Logo {
        @DrawableRes
        val appIcon: Int = R.drawable.ic_logo
    }
}
