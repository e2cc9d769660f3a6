package com.jalvevan.feature.chat.presentation.chatbox.utils

import android.net.Uri
import java.io.File

/**
 * 把消息里记录的本地路径还原成可再次上传的 Uri。
 * content:// 与 file:// 原样解析；普通路径仅当文件仍在本机时返回，否则为 null。
 */
fun resolveLocalMediaUri(localPath: String): Uri? {
    if (localPath.startsWith("content://") || localPath.startsWith("file://")) {
        return Uri.parse(localPath)
    }
    val file = File(localPath)
    return if (file.isFile) Uri.fromFile(file) else null
}
