/*
 * Collects the chat screen's media actions around a ChatBoxUiState flow that they share with the
 * view model. Image preview and video playback are only set and cleared as state fields for the
 * screen to react to. Voice playback is handed to a VoiceUrlPlayer, which reports the now-playing
 * URL back into state. Downloads run in the given scope, and a failure becomes the state's error.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.util.Log
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.ui.util.FileOpenHelper
import com.jalvevan.feature.R
import com.jalvevan.feature.chat.domain.content.FileJsonContent
import com.jalvevan.feature.chat.domain.content.ImageJsonContent
import com.jalvevan.feature.chat.domain.content.VideoJsonContent
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState
import com.jalvevan.feature.chat.presentation.media.VoiceUrlPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 聊天框媒体动作：图片预览、视频播放、语音播放、文件下载并打开。
 */
internal class ChatBoxMediaActions(
    private val scope: CoroutineScope,
    private val _uiState: MutableStateFlow<ChatBoxUiState>,
    private val context: Context,
) {
    private val voicePlayer = VoiceUrlPlayer(context, scope)

    fun showImagePreview(imageUrl: String) {
        _uiState.update { it.copy(previewImageUrl = imageUrl) }
    }

    fun hideImagePreview() {
        _uiState.update { it.copy(previewImageUrl = null) }
    }

    fun showVideoPlayer(videoUrl: String, thumbUrl: String?) {
        _uiState.update { it.copy(playingVideoUrl = videoUrl, playingVideoCover = thumbUrl) }
    }

    fun hideVideoPlayer() {
        _uiState.update { it.copy(playingVideoUrl = null, playingVideoCover = null) }
    }

    /** 点击同一条语音再次点击即停止；点击另一条则切换播放 */
    fun playVoice(url: String) {
        // The current playing URL is passed in so the player can tell a repeat tap on the same
        // clip from a tap on another one; the callback writes the resulting URL back into state.
        voicePlayer.playOrToggle(url, _uiState.value.playingVoiceUrl) { playing ->
            _uiState.update { it.copy(playingVoiceUrl = playing) }
        }
    }

    fun stopVoice() {
        voicePlayer.stop { playing -> _uiState.update { it.copy(playingVoiceUrl = playing) } }
    }

    fun downloadAndOpenFile(fileUrl: String, fileName: String) {
        scope.launch {
            try {
                FileOpenHelper.downloadAndOpenFile(context, fileUrl, fileName)
            } catch (e: Exception) {
                Log.e("ChatBoxMediaActions", "下载或打开文件失败: $fileUrl", e)
                // When the exception has no message, the open_file string is used as the error
                // text.
                _uiState.update { it.copy(error = e.message ?: context.getString(R.string.open_file)) }
            }
        }
    }

    /** 消息菜单「下载」：文件、图片（原图）、视频按其地址下载并打开 */
    fun downloadSelectedFile() {
        val message = _uiState.value.selectedMessage ?: return
        // The menu is closed before parsing, so it also closes when no usable URL is found and the
        // method returns early.
        _uiState.update { it.copy(showMessageMenu = false) }
        // Type 2 is parsed as a file and carries its own name. Type 1 is an image that prefers
        // originUrl over url. Type 4 is a video. Any other type, or content that fails to parse,
        // ends the call.
        val target: Pair<String?, String?> = when (message.type) {
            2 -> JsonUtils.fromJson<FileJsonContent>(message.content)?.let { it.url to it.name }
            1 -> JsonUtils.fromJson<ImageJsonContent>(message.content)?.let { (it.originUrl ?: it.url) to null }
            4 -> JsonUtils.fromJson<VideoJsonContent>(message.content)?.let { it.videoUrl to null }
            else -> null
        } ?: return
        val url = target.first?.takeIf { it.isNotBlank() } ?: return
        // With no name given, the last path segment is used; for example, a URL ending in
        // /v/clip.mp4 gives clip.mp4.
        downloadAndOpenFile(url, target.second ?: url.substringAfterLast('/'))
    }
}
