/*
 * Transcribes an audio file offline by getting a model path from VoskModelManager, which reports
 * download progress, and loading or reusing a Vosk model. It then decodes the audio to 16 kHz mono
 * PCM and streams it through a recognizer in 4096-byte chunks. The model and its path are cached
 * together under a mutex.
 */
package com.jalvevan.feature.chat.presentation.chatbox.utils

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.vosk.LibVosk
import org.vosk.LogLevel
import org.vosk.Model
import org.vosk.Recognizer

object VoskOfflineTranscribeUtils {

    @Volatile
    private var cachedModel: Model? = null

    @Volatile
    private var cachedModelPath: String? = null
    private val modelMutex = Mutex()

    // Reuses the loaded model unless the model path has changed.
    private suspend fun getOrCreateModel(modelPath: String): Model {
        return modelMutex.withLock {
            if (cachedModel == null || cachedModelPath != modelPath) {
                cachedModel = Model(modelPath)
                cachedModelPath = modelPath
            }
            cachedModel!!
        }
    }

    suspend fun transcribe(
        context: Context,
        audioFile: File,
        onDownloadProgress: (Int) -> Unit
    ): String = withContext(Dispatchers.IO) {
        LibVosk.setLogLevel(LogLevel.INFO)

        val modelPath = VoskModelManager.ensureModelPath(context, onDownloadProgress)
        val model = getOrCreateModel(modelPath)

        val pcm = AudioPcm16kMonoConverter.decodeToPcm16kMono(audioFile)
        // Empty audio returns an empty transcript before any recognizer is created.
        if (pcm.isEmpty()) return@withContext ""

        // The rate must match the 16 kHz PCM produced above.
        val recognizer = Recognizer(model, 16000.0f)
        try {
            val buffer = ByteArray(4096)
            var offset = 0
            while (offset < pcm.size) {
                // The last chunk may be short: 10000 bytes gives chunks of 4096, 4096 and 1808.
                val chunkSize = minOf(buffer.size, pcm.size - offset)
                System.arraycopy(pcm, offset, buffer, 0, chunkSize)
                recognizer.acceptWaveForm(buffer, chunkSize)
                offset += chunkSize
            }

            val resultJson = recognizer.finalResult
            // Malformed JSON or a missing text field yields an empty string.
            runCatching { JSONObject(resultJson) }.getOrNull()?.optString("text") ?: ""
        } finally {
            recognizer.close()
        }
    }
}
