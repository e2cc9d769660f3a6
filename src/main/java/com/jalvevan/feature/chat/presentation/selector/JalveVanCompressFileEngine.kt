package com.jalvevan.feature.chat.presentation.selector

import android.content.Context
import android.net.Uri
import qb.CompressFileEngine
import se.Luban
import se.OnCompressListener
import se.OnRenameListener
import tb.ResultCallback
import ec.TempFileNames
import nb.MediaFileChecker
import java.io.File

/**
 * 基于「鲁班」实现的图片压缩。
 */
class JalveVanCompressFileEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context?,
        source: ArrayList<Uri>?,
        call: ResultCallback?
    ) {
        // A null argument or an empty list returns without any callback, so the caller receives no
        // results.
        if (context == null || source == null || call == null) return
        val files = source.toList()
        if (files.isEmpty()) return
        Luban.with(context)
            .r(files)
            .l(100)
            .t(OnRenameListener { filePath ->
                val idx = filePath.lastIndexOf(".")
                // Keeps the text from the last dot onward, or uses .jpg when there is no dot. For
                // example, /x/photo.png gives a CMP_ name ending in .png.
                val suffix = if (idx != -1) filePath.substring(idx) else ".jpg"
                TempFileNames.createFileName("CMP_") + suffix
            })
            .c { path ->
                MediaFileChecker.isImage(path) && !MediaFileChecker.isGif(path) ||
                    !MediaFileChecker.isWebp(path)
            }
            .s(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(source: String, compressFile: File) {
                    // Each file is reported on its own, pairing the source path with the
                    // compressed file's absolute path.
                    call.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    // 失败时不返回压缩结果
                    call.onCallback(source, null)
                }
            })
            .n()
    }
}
