/*
 * Turns user send actions into Message objects and hands them to ChatRepository, while updating
 * the shared ChatBoxUiState flow with errors, per-upload progress and the highest temporary id
 * used. Messages whose content is already final are built at once and sent in a coroutine on the
 * given scope. These are text, file or voice messages with a known URL, location, sticker and
 * ready media. Media that must be uploaded goes through uploadAndSend. It inserts a local
 * placeholder whose tmpId keys both the progress map and the progress callbacks, then either
 * attaches the uploaded content with sendMessageAfterUpload or marks the placeholder failed. File
 * and video URIs are first copied into the cache directory, while image URIs are uploaded directly
 * after a size check.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.model.file.FileUploadResponse
import com.jalvevan.core.network.model.file.VideoUploadResponse
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.feature.R
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.StickerJsonContent
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.resendMessage as resendFailedMessage
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 聊天框发送相关动作：文本、图片、文件、视频、语音、位置、表情的发送与重发。
 *
 * 文本等无需上传的消息直接交给 ChatRepository.sendMessage；需要上传的消息先插入本地占位
 * （按 tmpId 查找，localPath 记录本地文件），上传成功后 sendMessageAfterUpload，失败则标记为失败，
 * 以便之后重发。
 */
class ChatBoxViewModelSendActions(
    private val scope: CoroutineScope,
    _uiState: MutableStateFlow<ChatBoxUiState>,
    internal val context: Context,
    generateId: () -> Long,
    internal val chatRepository: ChatRepository,
    private val fileUploadManager: FileUploadManager,
    private val getCurrentChatId: () -> String,
    private val resolveIsGroup: () -> Boolean,
) {
    /**
     * The same flow instance passed in, so writes here are seen by whoever else holds it.
     */
    val uiState: MutableStateFlow<ChatBoxUiState> = _uiState

    fun chatIdProvider(): String = getCurrentChatId()

    /**
     * 会话内的本地临时 id：取当前毫秒数，且大于本会话已发的最大临时 id，
     * 同一毫秒内连续发送也不会重复。
     */
    fun generateId(): Long {
        var id = 0L
        // The id is assigned inside the update lambda, so if update reruns the lambda on a
        // concurrent change, the value kept is the one from the attempt that was stored.
        uiState.update {
            // For example, if the clock reads 1000 and maxTmpId is already 1000, the id becomes
            // 1001, so ids stay strictly increasing.
            id = maxOf(System.currentTimeMillis(), it.maxTmpId + 1)
            it.copy(maxTmpId = id)
        }
        return id
    }

    /** 组装一条由自己发出的待发送消息；群聊带上 @ 列表与回执标记，单聊带上接收人 */
    private fun buildMessage(
        type: Int,
        content: String,
        quoteMessageId: Long? = null,
        localPath: String? = null,
    ): Message {
        val chatId = chatIdProvider()
        val isGroup = resolveIsGroup()
        // The numeric part after the first underscore. For "GROUP_42" this gives 42. It is null if
        // that part is not a number.
        val targetId = chatId.substringAfter('_').toLongOrNull()
        val state = uiState.value
        val id = generateId()
        // The same generated value serves as both id and tmpId. groupId prefers the state's
        // groupId and falls back to the parsed target, and receipt can only be true in a group.
        return Message(
            id = id,
            chatId = chatId,
            tmpId = id.toString(),
            sendId = state.currentUserId,
            recvId = if (isGroup) null else targetId,
            groupId = if (isGroup) state.groupId ?: targetId else null,
            type = type,
            content = content,
            sendTime = System.currentTimeMillis(),
            status = MessageStatus.SENDING,
            selfSend = true,
            atUserIds = if (isGroup) state.atUserIds.takeIf { it.isNotEmpty() } else null,
            quoteMessageId = quoteMessageId,
            localPath = localPath,
            receipt = isGroup && state.isReceipt,
        )
    }

    suspend fun sendMessageRequest(message: Message): Result<Message> {
        val result = chatRepository.sendMessage(message)
        // On error a message is put in uiState, taken from the result or else the generic string.
        // The result is returned either way.
        if (result is Result.Error) {
            Log.e(TAG, "发送失败: tmpId=${message.tmpId}", result.exception)
            uiState.update {
                it.copy(error = result.message ?: context.getString(R.string.msg_send_failed))
            }
        }
        return result
    }

    private fun send(type: Int, content: String, quoteMessageId: Long? = null) {
        // With no current chat, nothing is built or sent and no error is shown.
        if (chatIdProvider().isEmpty()) return
        // The message is built before launching, so its id and sendTime are fixed in call order
        // even if the coroutines run later.
        val message = buildMessage(type, content, quoteMessageId)
        scope.launch { sendMessageRequest(message) }
    }

    fun sendTextMessage(text: String, quoteMessageId: Long?) {
        send(0, TextContentUtils.buildTextContent(text), quoteMessageId)
    }

    fun sendImageMessage(imagePath: String) {
        // A local image path is not sent as-is but goes through the same upload path as picked
        // images.
        uploadAndSendImage(context, Uri.fromFile(File(imagePath)))
    }

    fun sendFileMessage(url: String, fileName: String, fileSize: Long) {
        // The URL is already known, so no placeholder or upload is involved, unlike
        // uploadAndSendFile, which uses the same type 2.
        send(2, JsonUtils.toJson(FileJsonContent(url = url, name = fileName, size = fileSize)))
    }

    fun sendVoiceMessage(voiceUrl: String, duration: Int) {
        send(3, JsonUtils.toJson(VoiceJsonContent(url = voiceUrl, duration = duration)))
    }

    fun sendLocationMessage(info: LocationMessageUtils.LocationMessageInfo, quoteId: Long?) {
        val content = LocationMessageUtils.buildLocationTextContent(
            info.lat, info.lon, info.accuracy, info.placeName
        )
        send(9, content, quoteId)
    }

    fun sendStickerMessage(sticker: StickerJsonContent) {
        send(7, JsonUtils.toJson(sticker))
    }

    /** 已有本地文件的媒体消息：插入占位后直接发送 content */
    fun sendMediaMessage(msgType: Int, path: String, content: String) {
        // Like send, but records the local path on the message and takes no quote id.
        if (chatIdProvider().isEmpty()) return
        val message = buildMessage(msgType, content, localPath = path)
        scope.launch { sendMessageRequest(message) }
    }

    fun onResendMessage(message: Message) {
        resendMessage(message)
    }

    fun resendMessage(message: Message) {
        // resendFailedMessage is the package-level resendMessage imported under another name.
        // Calling resendMessage here would resolve to this member and recurse.
        scope.launch { resendFailedMessage(message) }
    }

    fun onSendRecord(voicePath: String, duration: Int) {
        uploadAndSendVoice(File(voicePath), duration)
    }

    fun uploadAndSendImage(context: Context, imageUri: Uri) {
        scope.launch { uploadAndSendImageSuspend(context, imageUri) }
    }

    fun uploadAndSendImagesInOrder(context: Context, imageUris: List<Uri>) {
        // The argument order selects the suspend overload that takes the list first, not this
        // function.
        scope.launch { uploadAndSendImagesInOrder(imageUris, context) }
    }

    /**
     * 上传一张图片并发送。超过 ChatConstants.IMAGE_MAX_SIZE 的图片不上传也不发送。
     */
    suspend fun uploadAndSendImageSuspend(context: Context, imageUri: Uri) {
        // An unknown size comes back as 0, so such images pass the check.
        val size = querySize(context, imageUri)
        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, so a 21,000,000-byte image is rejected
        // before any placeholder is inserted.
        if (size > ChatConstants.IMAGE_MAX_SIZE) {
            uiState.update { it.copy(error = context.getString(R.string.upload_failed_image)) }
            return
        }
        // A null return from the lambda, here when the result is not a FileUploadResponse, makes
        // uploadAndSend mark the placeholder failed.
        uploadAndSend(1, imageUri.toString(), R.string.upload_failed_image) { tmpIdStr ->
            val resp = fileUploadManager.uploadImage(
                imageUri,
                onProgress = UploadImageSuspendProgress(this@ChatBoxViewModelSendActions, tmpIdStr)
            ).getOrNull() as? FileUploadResponse ?: return@uploadAndSend null
            JsonUtils.toJson(
                ImageJsonContent(
                    originUrl = resp.originUrl,
                    thumbUrl = resp.thumbUrl,
                    url = resp.url,
                    width = resp.width,
                    height = resp.height,
                )
            )
        }
    }

    fun uploadAndSendFile(context: Context, fileUri: Uri) {
        scope.launch {
            // If the copy fails, only the error is set. No placeholder is inserted.
            val file = copyToCache(context, fileUri) ?: run {
                uiState.update { it.copy(error = context.getString(R.string.upload_failed_file)) }
                return@launch
            }
            uploadAndSend(2, fileUri.toString(), R.string.upload_failed_file) { tmpIdStr ->
                val url = fileUploadManager.uploadFile(file, UploadFileProgress(this@ChatBoxViewModelSendActions, tmpIdStr))
                    .getOrNull() as? String ?: return@uploadAndSend null
                JsonUtils.toJson(FileJsonContent(url = url, name = file.name, size = file.length()))
            }
        }
    }

    fun uploadAndSendVideo(context: Context, videoUri: Uri) {
        scope.launch {
            val file = copyToCache(context, videoUri) ?: run {
                uiState.update { it.copy(error = context.getString(R.string.upload_failed_video)) }
                return@launch
            }
            uploadAndSend(4, videoUri.toString(), R.string.upload_failed_video) { tmpIdStr ->
                val resp = fileUploadManager.uploadVideo(file, UploadVideoProgress(this@ChatBoxViewModelSendActions, tmpIdStr))
                    .getOrNull() as? VideoUploadResponse ?: return@uploadAndSend null
                JsonUtils.toJson(
                    VideoJsonContent(
                        videoUrl = resp.videoUrl ?: resp.url,
                        coverUrl = resp.coverUrl,
                        duration = resp.duration,
                    )
                )
            }
        }
    }

    fun uploadAndSendVoice(voicePath: File, duration: Int) {
        scope.launch {
            // The absolute path serves as the placeholder's localPath. No progress callback is
            // passed for voice uploads.
            uploadAndSend(3, voicePath.absolutePath, R.string.upload_failed_voice) {
                val url = fileUploadManager.uploadVoice(voicePath).getOrNull() as? String
                    ?: return@uploadAndSend null
                JsonUtils.toJson(VoiceJsonContent(url = url, duration = duration))
            }
        }
    }

    /**
     * 插入本地占位消息 → upload 得到 content → 按 tmpId 发送；上传失败时占位标记为失败。
     */
    private suspend fun uploadAndSend(
        type: Int,
        localPath: String,
        failedRes: Int,
        upload: suspend (tmpIdStr: String) -> String?,
    ) {
        val chatId = chatIdProvider()
        if (chatId.isEmpty()) return
        val placeholder = buildMessage(type, "", localPath = localPath)
        // tmpId is always set by buildMessage. The id string is only a fallback for a null tmpId.
        val tmpIdStr = placeholder.tmpId ?: placeholder.id.toString()
        chatRepository.insertLocalMessage(placeholder)
        // Each upload adds its own entry at 0 keyed by tmpId, so several uploads can be tracked at
        // once.
        uiState.update { it.copy(isUploading = true, uploadProgress = it.uploadProgress + (tmpIdStr to 0)) }
        // Any exception from the upload is logged and treated like a null result, so the
        // placeholder ends up failed.
        val content = try {
            upload(tmpIdStr)
        } catch (e: Exception) {
            Log.e(TAG, "上传失败: tmpId=$tmpIdStr", e)
            null
        }
        uiState.update {
            // Only this upload's entry is removed. isUploading stays true while other entries
            // remain.
            val progress = it.uploadProgress - tmpIdStr
            it.copy(isUploading = progress.isNotEmpty(), uploadProgress = progress)
        }
        if (content == null) {
            // The failed placeholder stays in the local list so it can be resent later.
            chatRepository.setLocalMessageFailed(chatId, tmpIdStr)
            uiState.update { it.copy(error = context.getString(failedRes)) }
            return
        }
        // Uses the chatId captured before the upload, so the message goes to the chat where the
        // upload started even if the current chat changed meanwhile.
        val result = chatRepository.sendMessageAfterUpload(chatId, tmpIdStr, content)
        if (result is Result.Error) {
            uiState.update {
                it.copy(error = result.message ?: context.getString(R.string.msg_send_failed))
            }
        }
    }

    private fun querySize(context: Context, uri: Uri): Long {
        // File.length() returns 0 for a missing file, which also counts as unknown size.
        if (uri.scheme == "file") return uri.path?.let { File(it).length() } ?: 0L
        // A null cursor, an empty cursor or a null size column all give 0.
        return context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { c -> if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else 0L } ?: 0L
    }

    /** 把所选内容复制到缓存目录（保留原文件名），供按 File 上传的接口使用 */
    private suspend fun copyToCache(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
        try {
            // Local files are used in place without copying, and only if they are regular files.
            if (uri.scheme == "file") return@withContext uri.path?.let { File(it) }?.takeIf { it.isFile }
            // The display name is cut to its last path segment, and empty, "." or ".." are
            // rejected. It then falls back to the URI's last segment, and finally to a timestamped
            // name.
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { c -> if (c.moveToFirst()) c.getString(0)?.substringAfterLast('/') else null }
                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                ?: uri.lastPathSegment?.substringAfterLast('/')
                ?: "file_${System.currentTimeMillis()}"
            // A fresh subdirectory per millisecond keeps two picks with the same file name from
            // overwriting each other.
            val dir = File(context.cacheDir, "chat_upload/${System.currentTimeMillis()}").apply { mkdirs() }
            val target = File(dir, name)
            // A provider that returns no stream yields null, the same as a failed copy.
            val input = context.contentResolver.openInputStream(uri) ?: return@withContext null
            // Both streams are closed by use, even if the copy throws.
            input.use { i -> target.outputStream().use { o -> i.copyTo(o) } }
            target
        } catch (e: Exception) {
            Log.e(TAG, "读取文件失败: $uri", e)
            null
        }
    }

    companion object {
        private const val TAG = "ChatBoxSendActions"
    }
}
