package com.jalvevan.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 文件媒体图标
 * Icons for file/media types
 */
object File {
    /** 文件图标 */
    val file: ImageVector = Icons.Filled.InsertDriveFile

    /** 文档图标 */
    val description: ImageVector = Icons.Filled.Description

    /** 图片图标 */
    val image: ImageVector = Icons.Filled.Image

    /** 相机图标 */
    val camera: ImageVector = Icons.Filled.PhotoCamera

    /** 相机图标（描边） */
    val cameraOutlined: ImageVector = Icons.Outlined.CameraAlt

    /** 下载图标 */
    val download: ImageVector = Icons.Filled.SaveAlt
}
