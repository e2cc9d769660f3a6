package com.jalvevan.feature.chat.presentation.media

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.copyTo
import kotlin.io.use
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VoiceAudioFileResolver {
    @Suppress("DEPRECATION")
    suspend fun resolveLocalPath(context: Context, url: String): String {
        return try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return url
            }
            val dir = File(context.cacheDir, "voices").apply { mkdirs() }
            // The file name comes from the URL's hash code, so repeated calls for one URL reach
            // the same cached file.
            val name = "v_${kotlin.math.abs(url.hashCode())}.aac"
            val out = File(dir, name)
            // A missing or zero-length file triggers a download; an existing non-empty file is
            // reused with no network call.
            if (!out.exists() || out.length() == 0L) {
                withContext(Dispatchers.IO) {
                    val conn = URL(url).openConnection() as HttpURLConnection
                    try {
                        conn.connectTimeout = 15_000
                        conn.readTimeout = 15_000
                        conn.instanceFollowRedirects = true
                        conn.connect()
                        if (conn.responseCode != 200) throw IllegalStateException("HTTP ${conn.responseCode}")
                        // Copying into a .part file and then renaming means the final file only
                        // appears once the copy is complete.
                        val part = File(dir, "$name.part")
                        conn.inputStream.use { input ->
                            FileOutputStream(part).use { output ->
                                input.copyTo(output)
                            }
                        }
                        if (!part.renameTo(out)) throw IllegalStateException("rename failed")
                    } finally {
                        conn.disconnect()
                    }
                }
            }
            out.absolutePath
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            url
        }
    }
}
