/*
 * Picks the file to upload from a picker result: the compressed copy, then the cropped copy, then
 * the original path, turned into a Uri.
 */
package com.jalvevan.feature.chat.presentation.selector

import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 选择结果转成上传用的 Uri：优先压缩后、再裁剪后的本地文件，否则用原始路径（content:// 或文件路径）。
 */
fun LocalMedia.toUri(): Uri? {
    val edited = compressPath?.takeIf { isCompressed && it.isNotBlank() }
        ?: cutPath?.takeIf { isCut && it.isNotBlank() }
    if (edited != null) return Uri.fromFile(File(edited))
    val source = path?.takeIf { it.isNotBlank() } ?: realPath?.takeIf { it.isNotBlank() } ?: return null
    // Strings already in URI form are parsed as they are; bare paths become file URIs.
    return if (source.startsWith("content://") || source.startsWith("file://")) Uri.parse(source)
    else Uri.fromFile(File(source))
}
