package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 扫码功能图标
 * Icons for scan/QR related features
 */
object Scan {
    /** 二维码扫描图标 */
    val qrScanner: ImageVector = Icons.Filled.QrCodeScanner

    /** 二维码图标 */
    val qrCode: ImageVector = Icons.Filled.QrCode
}
