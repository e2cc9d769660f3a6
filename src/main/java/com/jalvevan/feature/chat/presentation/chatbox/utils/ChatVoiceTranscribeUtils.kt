/*
 * Transcribes a chat voice message into text and publishes progress and the result through two
 * Compose state maps keyed by message id. runVoiceMessageTranscribe decodes the message content
 * into VoiceJsonContent through the shared MessageContentDecoder cache, resolves the voice URL to
 * a local file, and writes a placeholder. It then calls recognizeSpeechFromAudioFile, which turns
 * the callback-based SpeechRecognizer into one suspend call by passing the file as the audio
 * source. If the platform recognizer is missing, it falls back to VoskOfflineTranscribeUtils and
 * reports model download percent in the same map; other failures clear the entry and show a
 * snackbar.
 */
package com.jalvevan.feature.chat.presentation.chatbox.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.presentation.media.VoiceAudioFileResolver
import java.io.File
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * voice 消息转文字（语音转文字）。
 *
 * 步骤：
 * 1. 从 [Message.content] 解析出 [VoiceJsonContent.url]。
 * 2. 使用 [VoiceAudioFileResolver.resolveLocalPath] 缓存并拿到本地文件路径。
 * 3. 调用系统离线语音识别（SpeechRecognizer recognizeSpeech）生成文本。
 * 4. 在 UI 中展示：transcribing -> transcript。
 */
private suspend fun recognizeSpeechFromAudioFile(context: Context, audioFile: File): String {
    // EXTRA_AUDIO_SOURCE exists only from API 33, so older devices fail here. The caller matches
    // this exact message text to choose the offline fallback, so changing the string disables that
    // fallback.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !SpeechRecognizer.isRecognitionAvailable(context)) {
        throw IllegalStateException("speech recognition not available")
    }

    // A second availability check: some activity must handle ACTION_RECOGNIZE_SPEECH. Its message
    // text is also matched by the caller.
    val resolveInfos = context.packageManager.queryIntentActivities(
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
        PackageManager.MATCH_DEFAULT_ONLY
    )
    if (resolveInfos.isEmpty()) {
        throw IllegalStateException("speech recognition service not resolved")
    }

    // Created outside the coroutine block; each of the three exit paths below (result, error,
    // cancellation) cancels and destroys it.
    val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)

    // One free-form result in the device language code (for example "en"), preferring offline
    // recognition. Partial results are requested, but onPartialResults ignores them.
    val recognizeIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().language)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
    }

    // Android 13+ 可将音频文件以 ParcelFileDescriptor 作为音频源传给识别器。
    return suspendCancellableCoroutine { cont ->
        var resumed = false
        // Stays null until the descriptor is opened just before listening, so cleanup closes it
        // only if it was opened.
        var pfdToClose: ParcelFileDescriptor? = null

        // The resumed flag lets only the first terminal event take effect, so a later callback or
        // a cancellation does not resume the continuation twice. Exceptions from the recognizer
        // are swallowed so that the descriptor is still closed and the continuation still resumed.
        fun safeResume(transcript: String) {
            if (resumed) return
            resumed = true
            try {
                // 识别结束后确保 recognizer 资源释放
                speechRecognizer.cancel()
                speechRecognizer.destroy()
            } catch (_: Exception) {
            }
            pfdToClose?.close()
            cont.resume(transcript)
        }

        fun safeResumeError(error: Throwable) {
            if (resumed) return
            resumed = true
            try {
                speechRecognizer.cancel()
                speechRecognizer.destroy()
            } catch (_: Exception) {
            }
            pfdToClose?.close()
            cont.resumeWithException(error)
        }

        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: android.os.Bundle?) {
                // Only the first candidate is used. A null bundle or empty list yields "", which
                // the caller reports as no result.
                val resultsList = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val text = resultsList?.firstOrNull().orEmpty()
                safeResume(text)
            }

            override fun onError(error: Int) {
                // Only the numeric code is kept, and this message never matches the fallback
                // strings, so the caller shows the generic failure.
                safeResumeError(RuntimeException("SpeechRecognizer error=$error"))
            }

            override fun onReadyForSpeech(params: android.os.Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onEndOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onEvent(eventType: Int, params: android.os.Bundle?) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onPartialResults(partialResults: android.os.Bundle?) {}
        })

        // Below Android 13 no audio source extra can be set, so the function has already thrown
        // before reaching this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The read-only descriptor makes the recognizer read the file instead of the
            // microphone.
            pfdToClose = ParcelFileDescriptor.open(audioFile, ParcelFileDescriptor.MODE_READ_ONLY)
            recognizeIntent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, pfdToClose)
        }

        // On coroutine cancellation, releases the recognizer and descriptor without resuming, and
        // sets resumed so callbacks arriving later are ignored.
        cont.invokeOnCancellation {
            if (!resumed) {
                resumed = true
                try {
                    speechRecognizer.cancel()
                    speechRecognizer.destroy()
                } catch (_: Exception) {
                }
                pfdToClose?.close()
            }
        }

        // Called last, after the listener, audio source and cancellation handler are in place.
        speechRecognizer.startListening(recognizeIntent)
    }
}

/**
 * Returns nothing; all output goes to the two maps and the snackbar. Each update assigns a new map
 * rather than mutating one, so Compose observes the change.
 */
suspend fun runVoiceMessageTranscribe(
    message: Message,
    context: Context,
    snackbarHostState: SnackbarHostState,
    translatedTexts: MutableState<Map<Long, String>>,
    translatedLanguageNames: MutableState<Map<Long, String>>
) {
    // Messages of any other type are ignored without feedback.
    if (message.type != 3) return

    // Parses off the main thread. runCatching with getOrNull turns any failure, including a bad
    // cast, into null.
    val voiceContent = withContext(Dispatchers.Default) {
        runCatching {
            val content = message.content
            // 解析结果按 "类名|内容" 缓存，解析失败时缓存 nullMarker
            val cacheKey = VoiceJsonContent::class.java.name + "|" + content
            val cached = MessageContentDecoder.parseCache[cacheKey]
            if (cached != null) {
                // nullMarker separates a cached parse failure from a missing entry, so known-bad
                // content returns null without parsing again.
                if (cached === MessageContentDecoder.nullMarker) null else cached as? VoiceJsonContent
            } else {
                val parsed = try {
                    JsonUtils.moshi.adapter(VoiceJsonContent::class.java).fromJson(content)
                } catch (_: Exception) {
                    null
                }
                // When the cache reaches 4000 entries it is emptied entirely rather than trimmed,
                // which bounds its size.
                if (MessageContentDecoder.parseCache.size >= 4000) {
                    MessageContentDecoder.parseCache.clear()
                }
                MessageContentDecoder.parseCache[cacheKey] = parsed ?: MessageContentDecoder.nullMarker
                parsed
            }
        }.getOrNull()
    }

    val voiceUrl = voiceContent?.url?.takeIf { it.isNotBlank() }
    if (voiceUrl.isNullOrBlank()) {
        snackbarHostState.showSnackbar(context.getString(R.string.voice_transcribe_failed))
        return
    }

    val resolvedPath = VoiceAudioFileResolver.resolveLocalPath(context, voiceUrl)
    val audioFile = File(resolvedPath)
    // A missing or zero-length file fails here, before any placeholder is written, so there is
    // nothing to clear.
    if (!audioFile.exists() || audioFile.length() == 0L) {
        snackbarHostState.showSnackbar(context.getString(R.string.voice_transcribe_failed))
        return
    }

    // 先显示“正在转换语音...”
    translatedTexts.value = translatedTexts.value + (message.id to context.getString(R.string.voice_transcribe_transcribing))
    translatedLanguageNames.value = translatedLanguageNames.value - message.id

    // runCatching also captures CancellationException, which is why getOrElse rethrows it below to
    // keep cancellation working.
    val transcriptResult = runCatching { recognizeSpeechFromAudioFile(context, audioFile) }
    val transcript = transcriptResult.getOrElse { err ->
        if (err is CancellationException) throw err
        // 当前设备无可用语音识别服务（或被 OEM 阉割）时，fallback 到离线 Vosk。
        val shouldFallback = err.message?.contains("speech recognition not available") == true ||
            err.message?.contains("speech recognition service not resolved") == true

        // Only the two availability messages thrown by recognizeSpeechFromAudioFile reach the
        // offline path. Recognizer errors reported through onError do not.
        if (shouldFallback) {
            try {
                val downloadingText = context.getString(R.string.voice_transcribe_vosk_downloading)
                // Replaces the placeholder with the downloading text only when the model is
                // absent. Otherwise the transcribing text stays.
                val updateDownloadingUi = {
                    if (!VoskModelManager.isModelDownloaded(context)) {
                        translatedTexts.value = translatedTexts.value + (message.id to downloadingText)
                    }
                }

                updateDownloadingUi()
                // Its returned text becomes the transcript. Each progress callback overwrites the
                // entry, for example with the percent string for 40.
                VoskOfflineTranscribeUtils.transcribe(
                    context,
                    audioFile,
                    { percent ->
                        translatedTexts.value = translatedTexts.value + (
                            message.id to context.getString(
                                R.string.voice_transcribe_vosk_downloading_percent,
                                percent
                            )
                            )
                    }
                )
            } catch (offlineErr: Throwable) {
                if (offlineErr is CancellationException) throw offlineErr
                translatedTexts.value = translatedTexts.value - message.id
                // A model download failure supplies its own snackbar string. Any other error uses
                // the generic one.
                val errorResId = (offlineErr as? VoskModelManager.VoskModelDownloadException)
                    ?.snackbarResId
                    ?: R.string.voice_transcribe_failed
                snackbarHostState.showSnackbar(context.getString(errorResId))
                return
            }
        } else {
            translatedTexts.value = translatedTexts.value - message.id
            snackbarHostState.showSnackbar(context.getString(R.string.voice_transcribe_failed))
            return
        }
    }

    // Whitespace-only output counts as empty, so it clears the entry and shows the no-result
    // message instead of a blank transcript.
    val normalized = transcript.trim()
    if (normalized.isNotEmpty()) {
        translatedTexts.value = translatedTexts.value + (message.id to normalized)
        translatedLanguageNames.value = translatedLanguageNames.value - message.id
    } else {
        translatedTexts.value = translatedTexts.value - message.id
        snackbarHostState.showSnackbar(context.getString(R.string.voice_transcribe_no_result))
    }
}
