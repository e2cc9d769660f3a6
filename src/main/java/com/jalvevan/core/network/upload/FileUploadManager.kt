/*
 * Uploads images, generic files, videos and voice clips to the server through FileApi, each sent
 * as a single multipart part named "file". Each method switches to the IO dispatcher and builds a
 * RequestBody whose media type depends on the kind of upload. When a progress callback is given,
 * that body is wrapped by ProgressRequestBody. The server response becomes a Kotlin Result:
 * success needs both resp.isSuccess() and non-null data. Any other outcome, including an exception
 * thrown while reading or sending, is returned as Result.failure instead of being thrown.
 */
package com.jalvevan.core.network.upload

import android.content.Context
import android.net.Uri
import com.jalvevan.core.network.api.FileApi
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileUploadManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val fileApi: FileApi
) {

    /**
     * 上传图片
     * @param uri 图片Uri
     * @param isPermanent 是否永久保存
     * @param thumbSize 缩略图尺寸
     * @param onProgress 进度回调
     */
    suspend fun uploadImage(
        uri: Uri,
        isPermanent: Boolean = false,
        thumbSize: Int = 50,
        onProgress: ((Int) -> Unit)? = null
    ): Result<com.jalvevan.core.network.model.file.FileUploadResponse> = withContext(Dispatchers.IO) {

        return@withContext try {
            // openInputStream can return null, so the method returns a failure early from
            // withContext instead of reading.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return@withContext Result.failure(Exception("Cannot open uri"))
            // The whole image is read into memory before upload, and use closes the stream even if
            // reading throws.
            val bytes = inputStream.use { it.readBytes() }

            // The name is built from the current milliseconds, so a stamp of 12345 gives
            // image_12345.jpg; the extension is always jpg, whatever the real content.
            val stamp = System.currentTimeMillis()
            val fileName = "image_$stamp.jpg"

            val mediaType = "image/*".toMediaType()
            var body: RequestBody

            // 如果提供了进度回调，包装 RequestBody
            if (onProgress != null) {
                // The progress wrapper here is built from the in-memory bytes, while the
                // file-based methods wrap the File itself.
                body = ProgressRequestBody.wrap(bytes, mediaType, onProgress)
            } else {
                body = bytes.toRequestBody(mediaType)
            }

            val multipart = MultipartBody.Part.createFormData("file", fileName, body)
            // isPermanent and thumbSize reach the API unchanged, so thumbSize is 50 unless the
            // caller sets it.
            val resp = fileApi.uploadImage(multipart, isPermanent, thumbSize)

            val result = resp.data
            if (resp.isSuccess() && result != null) {
                Result.success(result)
            } else {
                // A null server message falls back to a fixed text, so the failure always carries
                // a message.
                Result.failure(Exception(resp.message ?: "上传失败"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun uploadFile(
        file: File,
        onProgress: ((Int) -> Unit)?
    ): Result<Any?> = withContext(Dispatchers.IO) {
        return@withContext try {
            val mediaType = "application/octet-stream".toMediaType()
            var body: RequestBody

            // 如果提供了进度回调，包装 RequestBody
            if (onProgress != null) {
                body = ProgressRequestBody.wrap(file, mediaType, onProgress)
            } else {
                body = file.asRequestBody(mediaType)
            }

            val multipart = MultipartBody.Part.createFormData("file", file.name, body)

            val resp = fileApi.uploadFile(multipart)
            val respData = resp.data

            if (resp.isSuccess() && respData != null) {
                Result.success(respData)
            } else {
                // Unlike uploadImage, there is no fallback text, so the exception message is null
                // when the server sends none.
                Result.failure(Exception(resp.message))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun uploadVideo(
        file: File,
        onProgress: ((Int) -> Unit)?
    ): Result<Any?> = withContext(Dispatchers.IO) {
        return@withContext try {
            // A wildcard video type is sent rather than the file's actual format.
            val mediaType = "video/*".toMediaType()
            var body: RequestBody

            // 如果提供了进度回调，包装 RequestBody
            if (onProgress != null) {
                body = ProgressRequestBody.wrap(file, mediaType, onProgress)
            } else {
                body = file.asRequestBody(mediaType)
            }
            val multipart = MultipartBody.Part.createFormData("file", file.name, body)
            val resp = fileApi.uploadVideo(multipart)
            val resData = resp.data
            if (resp.isSuccess() && resData != null) {
                Result.success(resData)
            } else {
                Result.failure(Exception(resp.message))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * This method has no progress callback, and the media type is always audio/mp3 regardless of
     * the file's extension.
     */
    suspend fun uploadVoice(file: File): Result<Any?> = withContext(Dispatchers.IO) {
        return@withContext try {
            val body = file.asRequestBody("audio/mp3".toMediaType())
            val multipart = MultipartBody.Part.createFormData("file", file.name, body)
            val resp = fileApi.uploadVoice(multipart)
            val resData = resp.data
            if (resp.isSuccess() && resData != null) {
                Result.success(resData)
            } else {
                Result.failure(Exception(resp.message))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
