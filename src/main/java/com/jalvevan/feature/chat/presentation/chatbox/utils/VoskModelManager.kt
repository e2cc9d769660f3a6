/*
 * Downloads, caches and unpacks a speech model into the app's private files directory and returns
 * the path of the extracted folder. ensureModelPath is the entry point: on the IO dispatcher and
 * under a mutex, it returns the folder at once if its conf file exists. Otherwise
 * downloadZipIfNeeded ranks the sources with a one-byte probe and tries each in turn, writing to a
 * .part file that is renamed on success. unzipZip then extracts into the root, and the result is
 * checked again. Failures surface as VoskModelDownloadException; isModelDownloaded repeats the
 * fast-path check without taking the lock.
 */
package com.jalvevan.feature.chat.presentation.chatbox.utils

import android.content.Context
import com.jalvevan.core.ui.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object VoskModelManager {

    private const val MODEL_DIR = "vosk-model-small-cn-0.22"
    private const val MODEL_ZIP = "vosk-model-small-cn-0.22.zip"

    /**
     * Declared order matters: it is the download order whenever every probe fails.
     */
    private val MODEL_URL_SOURCES = listOf(
		"https://mirror.example/vosk-model-small-cn-0.22.zip",
		"https://alphacephei.com/vosk/models/vosk-model-small-cn-0.22.zip"
    )

    data class DownloadSourceProbeResult(
        val url: String,
        /** Smaller value means faster response. */
        val probeMs: Long
    )

	/**
	 * Carries a string resource id alongside the message so a caller can show a localized error;
	 * the underlying failure, if any, is kept as the cause.
	 */
	class VoskModelDownloadException(
		val snackbarResId: Int,
		message: String,
		cause: Throwable? = null
	) : Exception(message, cause)

    /**
     * Serializes ensureModelPath calls within this process so two callers never download or unzip
     * into the same files at once.
     */
    private val mutex = Mutex()

    /**
     * Streams one URL into target, overwriting it, and throws IllegalStateException on any non-2xx
     * status; I/O errors propagate to the caller.
     */
    private fun downloadFromUrl(
        url: String,
        target: File,
        onDownloadProgress: ((percent: Int) -> Unit)?
    ) {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15_000
        conn.readTimeout = 15_000
        conn.instanceFollowRedirects = true
        conn.requestMethod = "GET"
        conn.connect()
        val code = conn.responseCode
        if (code !in 200..299) {
            conn.errorStream?.close()
            conn.disconnect()
            throw IllegalStateException("Download failed: HTTP $code from $url")
        }

        target.parentFile?.mkdirs()
        // Is -1 when the server sends no length, which disables progress reporting entirely.
        val total = conn.contentLengthLong
        var read = 0L
        var lastReported = -1

        conn.inputStream.use { input ->
            FileOutputStream(target).use { out ->
                val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) {
                        break
                    }
                    out.write(buf, 0, n)
                    if (total > 0L) {
                        read += n
                        // Example: total 200 bytes and read 150 gives 15000 / 200 = 75; the
                        // callback fires only when this integer changes, so at most 101 calls are
                        // made.
                        val percent = ((read * 100L) / total).toInt().coerceIn(0, 100)
                        if (percent != lastReported) {
                            onDownloadProgress?.invoke(percent)
                            lastReported = percent
                        }
                    }
                }
            }
        }
    }

    private suspend fun downloadZipIfNeeded(
        zipFile: File,
        onDownloadProgress: ((percent: Int) -> Unit)?
    ) {
        // Reuse cached zip when larger than 10MB.
        if (zipFile.exists() && zipFile.length() > 10 * 1024 * 1024L) {
            return
        }

		// Remembered so the final exception explains why the last source tried failed.
		var lastFailure: Exception? = null
        val urlsToTry = rankModelUrlsByProbeSpeed()
        for ((url) in urlsToTry) {
            try {
                // Downloading to a side file means zipFile only appears once complete, so the size
                // check above never sees a half-written zip from this path.
                val partFile = File(zipFile.path + ".part")
                downloadFromUrl(url, partFile, onDownloadProgress)
                if (!partFile.renameTo(zipFile)) {
                    throw IllegalStateException("Could not move downloaded zip to ${zipFile.name}")
                }
                return
            } catch (e: Exception) {
                lastFailure = e
            }
        }

		throw VoskModelDownloadException(
			snackbarResId = R.string.voice_transcribe_vosk_model_failed,
			message = "All Vosk model download sources failed",
			cause = lastFailure
		)
    }

    /**
     * Returns the milliseconds from just before connect until the status line arrives, or null on
     * a non-success status or any error, using short timeouts and a Range header asking for a
     * single byte.
     */
    private fun probeUrlLatencyMs(url: String): Long? {
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 3_500
            conn.readTimeout = 3_500
            conn.instanceFollowRedirects = true
            conn.requestMethod = "GET"
            conn.setRequestProperty("Range", "bytes=0-0")
            val start = System.currentTimeMillis()
            conn.connect()
            val code = conn.responseCode
            conn.disconnect()
            if (code in 200..299 || code == HttpURLConnection.HTTP_PARTIAL) {
                System.currentTimeMillis() - start
            } else {
                null
            }
        } catch (_: Throwable) {
            null
        }
    }

    private fun rankModelUrlsByProbeSpeed(): List<DownloadSourceProbeResult> {
        val probed = MODEL_URL_SOURCES.mapNotNull { url ->
            val ms = probeUrlLatencyMs(url) ?: return@mapNotNull null
            DownloadSourceProbeResult(url, ms)
        }
        // Fastest first; sources whose probe failed are dropped and never tried for download.
        val sorted = probed.sortedBy { it.probeMs }
        if (sorted.isNotEmpty()) {
            return sorted
        }
        // All probes failed: keep the declared order.
        return MODEL_URL_SOURCES.mapIndexed { index, url ->
            DownloadSourceProbeResult(url, Long.MAX_VALUE - index)
        }
    }

    /**
     * Entries whose resolved path falls outside outDir are silently skipped rather than failing
     * the extraction.
     */
    private fun unzipZip(zipFile: File, outDir: File) {
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zis ->
            var entry: ZipEntry? = zis.nextEntry
            while (entry != null) {
                val out = File(outDir, entry.name)
                // Basic path traversal guard
                val canonicalOutDir = outDir.canonicalPath
                val canonicalOut = out.canonicalPath
                // The separator suffix stops a sibling such as "vosk-models2/x" from passing as
                // inside "vosk-models".
                if (canonicalOut == canonicalOutDir || canonicalOut.startsWith(canonicalOutDir + File.separator)) {
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { fos ->
                            zis.copyTo(fos)
                        }
                    }
                }
                // Closing each entry before asking for the next keeps the stream positioned
                // correctly even when an entry was skipped.
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }

    /**
     * @param onDownloadProgress percent 0..100, called only while downloading, when the percent changes.
     */
    suspend fun ensureModelPath(
        context: Context,
        onDownloadProgress: ((percent: Int) -> Unit)?
    ): String = withContext(Dispatchers.IO) {
        mutex.withLock {
            val root = File(context.filesDir, "vosk-models")
            root.mkdirs()

            val modelDir = File(root, MODEL_DIR)

            // If already extracted, return directly.
            val confFile = File(modelDir, "conf")
            if (modelDir.exists() && confFile.exists()) {
                // Leaving withLock through this return still releases the mutex.
                return@withContext modelDir.absolutePath
            }

            // Download + extract
            val zipFile = File(root, MODEL_ZIP)
            downloadZipIfNeeded(zipFile, onDownloadProgress)

            // Extracts into root, not modelDir, because the archive carries its own top-level
            // folder.
            unzipZip(zipFile, root)

            // The zip is expected to contain MODEL_DIR, so unzipping into root creates modelDir.
            // Verify the extracted model before returning it.
            if (!modelDir.exists() || !confFile.exists()) {
				throw VoskModelDownloadException(
					snackbarResId = R.string.voice_transcribe_vosk_model_failed,
					message = "Vosk model unzip verification failed: missing $MODEL_DIR/conf"
				)
            }

            modelDir.absolutePath
        }
    }

	/**
	 * Whether extracted model looks usable (same criteria as the fast path in [ensureModelPath]).
	 */
	fun isModelDownloaded(context: Context): Boolean {
		// Reads no lock, so a call made during extraction may see conf before every other file has
		// been written.
		val root = File(context.filesDir, "vosk-models")
		val modelDir = File(root, MODEL_DIR)
		val confFile = File(modelDir, "conf")
		return modelDir.exists() && confFile.exists()
	}
}
