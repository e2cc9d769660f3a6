/*
 * Records microphone audio to an AAC .m4a file in the app cache, running each suspend call on the
 * IO dispatcher. The fields are shared state across calls: start creates the file and recorder and
 * notes the start time, then stop returns the file with its duration or cancel deletes it.
 * isRecording enforces the order, so start throws if already recording, stop throws if not, and
 * cancel does nothing if not.
 */
package com.jalvevan.core.common.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 音频录制器
 * 
 * 使用 MediaRecorder 录制 AAC 编码音频
 */
class AudioRecorder(private val context: Context) {

    private var mediaRecorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startTime: Long = 0
    private var isRecording = false

    /**
     * API 31 (S) and later use the constructor that takes a context, and older versions use the
     * no-argument one.
     */
    private fun createMediaRecorder(): MediaRecorder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION")
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }

    /**
     * 开始录音
     * @return 录音文件
     */
    suspend fun start(): File = withContext(Dispatchers.IO) {
        check(!isRecording) { "Already recording" }

        // 创建临时文件
        val fileName = "voice_${System.currentTimeMillis()}.m4a"
        val file = File(context.cacheDir, fileName)
        outputFile = file

        // The recorder is stored only if prepare and start succeed. On failure it is released here
        // and the error rethrown, so isRecording stays false, although outputFile is already set.
        mediaRecorder = createMediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 44.1 kHz sampling at 96 kbps.
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(96000)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            } catch (e: Exception) {
                this.release()
                throw e
            }
        }

        // startTime is set only after recording has actually begun, so the setup time is not
        // counted in the duration.
        startTime = System.currentTimeMillis()
        isRecording = true
        file
    }

    /**
     * 停止录音
     * @return 录音结果
     */
    suspend fun stop(): AudioRecordResult = withContext(Dispatchers.IO) {
        check(isRecording) { "Not recording" }

        // Truncates to whole seconds, so 2999 ms gives 2.
        val duration = ((System.currentTimeMillis() - startTime) / 1000).toInt()

        // MediaRecorder.stop can throw. The error is swallowed so that release and the state reset
        // below still run and the file is still returned.
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            // Ignore
        } finally {
            mediaRecorder?.release()
        }
        mediaRecorder = null
        isRecording = false

        // The check above ensures start succeeded, so outputFile is normally set here.
        val file = outputFile ?: throw IllegalStateException("Output file is null")
        outputFile = null

        AudioRecordResult(file = file, duration = duration)
    }

    /**
     * 取消录音（删除文件）
     */
    suspend fun cancel() = withContext(Dispatchers.IO) {
        // Unlike stop, calling cancel while idle is not an error.
        if (!isRecording) return@withContext

        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            // Ignore
        } finally {
            mediaRecorder?.release()
        }
        mediaRecorder = null
        isRecording = false

        outputFile?.let { 
            it.delete()
        }
        outputFile = null
    }

    /**
     * 释放资源
     */
    fun release() {
        // Releases the recorder without stopping it first and leaves any recorded file on disk. It
        // can be called in any state.
        try {
            mediaRecorder?.release()
        } catch (e: Exception) {
            // Ignore
        }
        mediaRecorder = null
        isRecording = false
        outputFile = null
    }
}
