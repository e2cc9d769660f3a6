/*
 * Wraps a byte array or a file as an OkHttp request body that reports upload progress while it is
 * written. Both wrap overloads hand Body a factory rather than an open stream, so every writeTo
 * call opens a fresh source and a body written a second time, for example on a retry, starts again
 * from the first byte.
 */
package com.jalvevan.core.network.upload

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import okio.buffer
import okio.source

/**
 * 带上传进度的 RequestBody：写出时按已写字节数回调百分比（0..100）。
 */
object ProgressRequestBody {

    private const val SEGMENT_SIZE = 8 * 1024L

    fun wrap(bytes: ByteArray, mediaType: MediaType, onProgress: (Int) -> Unit): RequestBody =
        Body(mediaType, bytes.size.toLong(), { bytes.inputStream().source() }, onProgress)

    fun wrap(file: File, mediaType: MediaType, onProgress: (Int) -> Unit): RequestBody =
        Body(mediaType, file.length(), { file.source() }, onProgress)

    private class Body(
        private val mediaType: MediaType,
        private val length: Long,
        private val openSource: () -> Source,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {

        override fun contentType(): MediaType = mediaType

        override fun contentLength(): Long = length

        override fun writeTo(sink: BufferedSink) {
            openSource().buffer().use { source ->
                var written = 0L
                var lastPercent = -1
                while (true) {
                    // Reads at most 8 KiB straight into the sink's buffer and flushes it at once;
                    // for a 20 000-byte body the reports are 40, 81 and 100.
                    val read = source.read(sink.buffer, SEGMENT_SIZE)
                    if (read == -1L) break
                    sink.flush()
                    written += read
                    // Each percent is reported once; an empty body reports 100 straight away.
                    val percent = if (length > 0) (written * 100 / length).toInt() else 100
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress(percent)
                    }
                }
                if (lastPercent != 100) onProgress(100)
            }
        }
    }
}
