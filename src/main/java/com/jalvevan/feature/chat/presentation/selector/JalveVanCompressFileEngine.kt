/*
 * Compresses the picked images with Luban and reports each result to the selector's callback,
 * keyed by the source. On success the callback gets the compressed file's absolute path, and on
 * error it gets null. Nothing is reported when any argument is null or the list is empty.
 */
package com.jalvevan.feature.chat.presentation.selector

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import top.zibin.luban.OnRenameListener
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.config.PictureMimeType
import java.io.File

/**
 * 基于「鲁班」实现的图片压缩。
 */
class JalveVanCompressFileEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context?,
        source: ArrayList<Uri>?,
        call: OnKeyValueResultCallbackListener?
    ) {
        if (context == null || source == null || call == null) return
        val files = source.toList()
        if (files.isEmpty()) return
        // With ignoreBy(100), files under 100 KB are left uncompressed. The filter limits
        // compression to image URLs other than GIF and WebP.
        Luban.with(context)
            .load(files)
            .ignoreBy(100)
            .setRenameListener(OnRenameListener { filePath ->
                val idx = filePath.lastIndexOf(".")
                // Keeps the source extension, or falls back to .jpg when there is no dot. For
                // example, photo.png becomes a generated CMP_ name ending in .png.
                val suffix = if (idx != -1) filePath.substring(idx) else ".jpg"
                DateUtils.getCreateFileName("CMP_") + suffix
            })
            .filter { path ->
                PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isUrlHasGif(path) &&
                    !PictureMimeType.isUrlHasWebp(path)
            }
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {}

                override fun onSuccess(source: String, compressFile: File) {
                    call.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    // 失败时不返回压缩结果
                    call.onCallback(source, null)
                }
            })
            .launch()
    }
}
