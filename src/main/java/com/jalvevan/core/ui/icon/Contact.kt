package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.QrCode

/**
 * 联系方式/信息图标
 * Icons for contact information
 */
object Contact {
    /** 电话信息图标 */
    val phone: ImageVector = Icons.Filled.Phone

    /** 邮箱信息图标 */
    val email: ImageVector = Icons.Filled.Email

    /** 勾选标记图标 */
    val checkMark: ImageVector = Icons.Filled.Check

    /** 二维码图标（实心） */
    val qrCodeFilled: ImageVector = Icons.Filled.QrCode
}
