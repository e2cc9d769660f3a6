package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Person
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 导航标签图标
 * Tab icons for bottom navigation
 *
 * 支持选中（实心）和未选中（描边）状态
 * Supports selected (filled) and unselected (outlined) states
 */
object Tab {
    /** 消息标签 - 选中 */
    val messageFilled: ImageVector = Icons.AutoMirrored.Filled.Chat

    /** 消息标签 - 未选中 */
    val messageOutlined: ImageVector = Icons.AutoMirrored.Outlined.Chat

    /** 好友标签 - 选中 */
    val friendFilled: ImageVector = Icons.Filled.Person

    /** 好友标签 - 未选中 */
    val friendOutlined: ImageVector = Icons.Outlined.Person

    /** 群标签 - 选中 */
    val groupFilled: ImageVector = Icons.Filled.Group

    /** 群标签 - 未选中 */
    val groupOutlined: ImageVector = Icons.Outlined.Group

    /** 我的标签 - 选中 */
    val mineFilled: ImageVector = Icons.Filled.Person

    /** 我的标签 - 未选中 */
    val mineOutlined: ImageVector = Icons.Outlined.Person

    /** 个人图标 */
    val person: ImageVector = Icons.Filled.Person
}
