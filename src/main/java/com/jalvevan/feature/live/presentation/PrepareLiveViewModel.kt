/*
 * Holds the live-start form in a StateFlow that every setter changes through atomic copy updates,
 * and turns a submit into a room-create call. Picking a cover starts an image upload whose URL is
 * written back only while that cover is still selected. startLive reads the state once, at call
 * time, so the cover URL is sent only if its upload finished before the call. A created room goes
 * out through events, a SharedFlow with no replay, so only collectors active at that moment
 * receive it; errors go into errorMessage.
 */
package com.jalvevan.feature.live.presentation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.network.api.LiveApi
import com.jalvevan.core.network.model.live.LiveRoomCreateRequest
import com.jalvevan.core.network.upload.FileUploadManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PrepareLiveViewModel @Inject constructor(
    private val liveApi: LiveApi,
    private val fileUploadManager: FileUploadManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(PrepareLiveUiState())
    val uiState: StateFlow<PrepareLiveUiState> = _uiState

    private val _events = MutableSharedFlow<PrepareLiveEvent>()
    val events: SharedFlow<PrepareLiveEvent> = _events

    /**
     * 更新标题
     */
    fun updateTitle(value: String) {
        // Titles over 30 characters are rejected whole, not cut, so a 31-character paste leaves
        // the previous title unchanged.
        if (value.length <= 30) {
            _uiState.update { it.copy(title = value) }
        }
    }

    /**
     * 更新封面 URI
     */
    fun updateCoverUri(uri: Uri?) {
        // A new URI clears the old URL so a stale cover is never sent; clearing the URI to null
        // keeps any URL already set.
        _uiState.update { it.copy(coverUri = uri, coverUrl = if (uri != null) null else it.coverUrl) }
        // The picked cover is uploaded; its URL is what the create request sends.
        if (uri != null) viewModelScope.launch {
            fileUploadManager.uploadImage(uri, true)
                .onSuccess { result ->
                    _uiState.update { if (it.coverUri == uri) it.copy(coverUrl = result.bestUrl) else it }
                }
                .onFailure { error ->
                    _uiState.update {
                        if (it.coverUri == uri) it.copy(errorMessage = error.message ?: "封面上传失败") else it
                    }
                }
        }
    }

    /**
     * 设置封面 URL
     */
    fun updateCoverUrl(url: String?) {
        _uiState.update { it.copy(coverUrl = url) }
    }

    /**
     * 切换摄像头开关
     */
    fun toggleCamera() {
        _uiState.update { it.copy(enableCamera = !it.enableCamera) }
    }

    /**
     * 切换麦克风开关
     */
    fun toggleMic() {
        _uiState.update { it.copy(enableMic = !it.enableMic) }
    }

    /**
     * 切换是否在消息中展示
     */
    fun toggleShowInMessage() {
        _uiState.update { it.copy(showInMessage = !it.showInMessage) }
    }

    /**
     * 更新直播分类
     */
    fun updateCategory(category: String) {
        _uiState.update { it.copy(category = category) }
    }

    /**
     * 更新直播可见范围
     */
    fun updateVisibility(visibility: Int) {
        _uiState.update { it.copy(visibility = visibility) }
    }

    /**
     * 提交开启直播请求
     */
    fun startLive() {
        // This snapshot, not later state, builds the request, so edits made while the coroutine
        // runs are not sent.
        val currentState = _uiState.value
        
        // 前置校验：标题不能为空
        if (currentState.title.isBlank()) {
            _uiState.update { it.copy(errorMessage = "请输入直播标题") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
            
            runCatching {
                // Arguments are positional, so their order must match the constructor of
                // LiveRoomCreateRequest.
                val request = LiveRoomCreateRequest(
                    currentState.title.trim(),
                    currentState.category,
                    currentState.visibility,
                    currentState.showInMessage,
                    currentState.coverUrl
                )
                liveApi.createRoom(request)
            }.onSuccess { response ->
                _uiState.update { it.copy(isSubmitting = false) }
                // A success with null data clears isSubmitting but emits no event.
                response.data?.let { roomData ->
                    _events.emit(PrepareLiveEvent.LiveCreated(roomData))
                }
            }.onFailure { error ->
                _uiState.update { 
                    it.copy(
                        isSubmitting = false,
                        errorMessage = error.message ?: "开播失败"
                    ) 
                }
            }
        }
    }
}
