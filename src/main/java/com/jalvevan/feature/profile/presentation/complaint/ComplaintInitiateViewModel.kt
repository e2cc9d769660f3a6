/*
 * Holds the complaint form's state in one MutableStateFlow, which the screen observes through
 * uiState; every action replaces that state with a modified copy via update. init sets the
 * complaint target, and selectType and updateContent fill in the form. uploadImage adds a
 * screenshot entry marked "uploading", then a coroutine changes it to "ok" or "fail". submit
 * checks, in order, the reason, the text and any pending uploads, and posts a message for the
 * first check that fails. It then sends only the "ok" images to the repository and sets
 * isSubmitted on success.
 */
package com.jalvevan.feature.profile.presentation.complaint

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.profile.data.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 投诉发起 ViewModel
 *
 * 管理投诉发起页面的状态管理、图片上传和提交逻辑。
 *
 * @property profileRepository 资料仓库，提交投诉
 * @property fileUploadManager 文件上传器，上传投诉截图
 */
@HiltViewModel
class ComplaintInitiateViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val fileUploadManager: FileUploadManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(ComplaintInitiateUiState())
    val uiState: StateFlow<ComplaintInitiateUiState> = _uiState.asStateFlow()

    /**
     * 图片 ID 生成器
     *
     * 使用 AtomicInteger 递增生成唯一图片 ID。
     */
    private val imageIdCounter = AtomicInteger(0)

    /**
     * 更新输入框内容
     *
     * @param content 用户输入的投诉反馈文本内容
     */
    fun updateContent(content: String) {
        // The stored text is whatever clamp returns for a limit of 200, and that stored value is
        // what submit later sends.
        val clamped = InputValidator.clamp(content, 200)
        _uiState.update { it.copy(content = clamped) }
    }

    /**
     * 选择投诉原因
     *
     * @param type 用户选择的投诉类型
     */
    fun selectType(type: ComplaintType) {
        // The label text follows the selected type, replacing the default placeholder shown before
        // any choice.
        _uiState.update { it.copy(complaintType = type, complaintTypeText = type.displayName) }
    }

    /**
     * 清除提示消息
     *
     * 在提示信息已展示后调用，避免重复显示。
     */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    /**
     * 初始化目标信息
     *
     * 传入投诉目标的类型和标识信息。
     *
     * @param targetType 投诉目标类型
     * @param targetId 投诉目标 ID
     * @param targetName 投诉目标名称
     */
    fun init(targetType: Int, targetId: Long, targetName: String) {
        // Only the target fields change; the form text, images and flags are kept.
        _uiState.update { it.copy(targetType = targetType, targetId = targetId, targetName = targetName) }
    }

    /**
     * 移除截图
     *
     * @param imageId 要移除的截图 ID
     */
    fun removeImage(imageId: Int) {
        // If this image's upload is still running, its later update finds no matching id in the
        // list, so the removed image does not reappear.
        _uiState.update { current ->
            current.copy(images = current.images.filter { it.id != imageId })
        }
    }

    /**
     * 提交投诉
     *
     * 校验以下前置条件后，将投诉信息提交到服务端：
     * - 投诉原因必须选择
     * - 反馈文本不能为空
     * - 截图已上传完成
     */
    fun submit() {
        // The checks and the coroutine below both use this one snapshot, so edits made after
        // submit starts are not sent.
        val state = _uiState.value
        if (state.complaintType == null) {
            _uiState.update { it.copy(message = context.getString(R.string.complaint_reason_hint)) }
            return
        }
        if (state.content.isBlank()) {
            _uiState.update { it.copy(message = context.getString(R.string.complaint_content_hint)) }
            return
        }
        // 检查是否有未上传完成的截图
        if (state.images.any { it.status == "uploading" }) {
            // Only images still "uploading" block submission; images marked "fail" are simply left
            // out of the request.
            _uiState.update { it.copy(message = context.getString(R.string.complaint_upload_wait)) }
            return
        }

        // isLoading is reset to false on every outcome: a Success result, any other result, or a
        // thrown exception.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Each "ok" image becomes a map with the keys originalUrl and thumbUrl; for
                // example, two ok images and one failed image give a two-element list.
                val originUrls = state.images
                    .filter { it.status == "ok" }
                    .map { mapOf("originalUrl" to it.originUrl, "thumbUrl" to it.thumbUrl) }
                val result = profileRepository.submitComplaint(
                    state.targetType,
                    state.targetId,
                    state.targetName,
                    state.complaintType!!.value,
                    state.content,
                    originUrls
                )
                // Any result other than Result.Success is treated as a failure and shows the
                // generic error text.
                if (result is com.jalvevan.core.common.result.Result.Success) {
                    _uiState.update { it.copy(isLoading = false, isSubmitted = true) }
                } else {
                    _uiState.update { it.copy(isLoading = false, message = context.getString(R.string.error_submit_failed)) }
                }
            } catch (e: Exception) {
                // The exception message, when present, is appended after a colon; for example,
                // "timeout" becomes the error text followed by ": timeout".
                _uiState.update { it.copy(isLoading = false, message = context.getString(R.string.error_submit_failed) + (e.message?.let { ": $it" } ?: "")) }
            }
        }
    }

    /**
     * 上传截图
     *
     * 将本地图片上传到服务端，上传过程中图片状态为 uploading。上传完成后更新对应图片的状态和 URL。
     *
     * @param context 调用方 Context（未使用）
     * @param uri 本地图片的 URI
     */
    fun uploadImage(context: Context, uri: Uri) {
        // The first id is 1, and each later call gets a new value, so the updates below can find
        // this entry even after other entries are removed.
        val id = imageIdCounter.incrementAndGet()
        // Until the upload finishes, both URLs point to the local uri, so the screen can preview
        // the image.
        val placeholder = UploadImage(id = id, originUrl = uri.toString(), thumbUrl = uri.toString(), status = "uploading")
        _uiState.update { current ->
            current.copy(images = current.images + placeholder)
        }

        viewModelScope.launch {
            try {
                // A non-success result and a thrown exception both reach the "fail" update at the
                // end.
                val result = fileUploadManager.uploadImage(uri)
                if (result.isSuccess) {
                    val uploaded = result.getOrNull()
                    _uiState.update { current ->
                        current.copy(
                            images = current.images.map {
                                // The server url replaces the origin URL; the thumbnail uses
                                // thumbUrl, then url, then the local uri. For example, if thumbUrl
                                // is null and url is "u", both fields become "u".
                                if (it.id == id) it.copy(
                                    originUrl = uploaded?.url ?: it.originUrl,
                                    thumbUrl = uploaded?.thumbUrl ?: uploaded?.url ?: it.thumbUrl,
                                    status = "ok"
                                )
                                else it
                            }
                        )
                    }
                    // Returning here skips the failure marking below.
                    return@launch
                }
            } catch (_: Exception) {
                // fall through to failure state
            }
            _uiState.update { current ->
                current.copy(
                    images = current.images.map {
                        if (it.id == id) it.copy(status = "fail") else it
                    }
                )
            }
        }
    }
}
