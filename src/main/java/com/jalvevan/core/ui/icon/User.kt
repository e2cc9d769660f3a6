package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Security
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.Contacts

/**
 * 用户相关图标
 * Icons for user-related features
 */
object User {
    /** 用户个人图标 */
    val person: ImageVector = Icons.Filled.Person

    /** 添加好友图标 */
    val personAdd: ImageVector = Icons.Filled.PersonAdd

    /** 移除/删除好友图标 */
    val remove: ImageVector = Icons.Filled.PersonRemove

    /** 二维码图标 */
    val qrCode: ImageVector = Icons.Filled.QrCode

    /** 安全/账户安全图标 */
    val security: ImageVector = Icons.Filled.Security

    /** 锁定图标 */
    val lock: ImageVector = Icons.Filled.Lock

    /** 在线状态图标 */
    val online: ImageVector = Icons.Filled.CheckCircle

    /** 加为好友图标 */
    val addFriend: ImageVector = Icons.Filled.PersonAdd

    /** 通讯录联系人图标 */
    val contact: ImageVector = Icons.Filled.Contacts

    /** 删除好友图标 */
    val deleteFriend: ImageVector = Icons.Filled.PersonRemove
}
