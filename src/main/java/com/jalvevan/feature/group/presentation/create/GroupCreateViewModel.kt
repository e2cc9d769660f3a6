/*
 * Holds the form state for creating a group chat and submits it to the server. At construction it
 * fills in a default group name, avatar and nickname from the token manager. The UI edits fields
 * through the update functions, uploads an avatar, then calls createGroup, which validates, guards
 * against double submission, calls the API and syncs the repository before flagging success. All
 * results and errors flow through the single uiState StateFlow, and clearError resets the message.
 */
package com.jalvevan.feature.group.presentation.create

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.api.GroupApi
import com.jalvevan.core.network.model.group.CreateGroupRequest
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 创建群聊 ViewModel
 */
@HiltViewModel
class GroupCreateViewModel @Inject constructor(
    private val groupApi: GroupApi,
    private val tokenManager: TokenManager,
    private val fileUploadManager: FileUploadManager,
    private val groupRepository: GroupRepository, // 🎯 注入 GroupRepository 实现数据同步
    @ApplicationContext private val context: Context
) : ViewModel() {

    companion object {
        /**
         * Every log line from this class is written under this one tag.
         */
        private const val TAG = "JalveVan"
    }

    /**
     * 同步锁：防止并发重复提交
     */
    private val submitLock = Any()

    /**
     * The only mutable copy of the screen state; every method changes it through update with copy,
     * so fields not named in a call are kept.
     */
    private val _uiState = MutableStateFlow(GroupCreateUiState())
    val uiState: StateFlow<GroupCreateUiState> = _uiState.asStateFlow()

    /**
     * Runs once when the ViewModel is created, so the defaults are in place before the UI first
     * collects uiState.
     */
    init {
        initNewGroup()
    }

    /**
     * 初始化新群聊
     */
    private fun initNewGroup() {
        // Fallback chain: a missing user name becomes "用户", a missing nickname falls back to the
        // user name, and a missing avatar becomes an empty string, which createGroup later sends
        // as null.
        val userName = tokenManager.getUserName() ?: "用户"
        val nickName = tokenManager.getNickName() ?: userName
        val headImage = tokenManager.getHeadImage() ?: ""

        // For a user name Li this yields the group name "Li创建的群聊". Both avatar fields start as the
        // same URL until an upload replaces them.
        _uiState.update {
            it.copy(
                groupName = "${userName}创建的群聊",
                headImage = headImage,
                headImageThumb = headImage,
                userNickName = nickName
            )
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * Field checks run in a fixed order and stop at the first failure, so only one error message
     * shows at a time.
     */
    fun createGroup() {
        // 校验群名称
        if (_uiState.value.groupName.isBlank()) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_input_group_name)) }
            return
        }
        // A name that is blank is caught above with its own message. This check applies the
        // trimmed 1 to 18 rule.
        if (!InputValidator.isWithinTrimmedRange(_uiState.value.groupName, 1, 18)) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_group_name_range, 1, 18)) }
            return
        }
        if (!InputValidator.isWithinTrimmedMax(_uiState.value.remarkGroupName, 18)) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_group_remark_max, 18)) }
            return
        }
        if (!InputValidator.isWithinTrimmedMax(_uiState.value.remarkNickName, 18)) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_group_nickname_max, 18)) }
            return
        }
        if (!InputValidator.isWithinTrimmedMax(_uiState.value.notice, 200)) {
            _uiState.update { it.copy(errorMessage = context.getString(R.string.error_group_notice_max, 200)) }
            return
        }

        // 原子性检查并设置 loading 状态，防止并发重复提交
        synchronized(submitLock) {
            // The check and the set happen inside the same lock, so a second tap while a request
            // is in flight, or after success, returns without sending again.
            if (_uiState.value.isLoading || _uiState.value.createSuccess) {
                return
            }
            _uiState.update { it.copy(isLoading = true) }
        }

        viewModelScope.launch {
            try {
                // The request is built from the state when the coroutine runs. Empty optional
                // fields become null, while whitespace-only values are sent as they are.
                val request = CreateGroupRequest(
                    name = _uiState.value.groupName,
                    headImage = _uiState.value.headImage.ifEmpty { null },
                    headImageThumb = _uiState.value.headImageThumb.ifEmpty { null },
                    ownerId = tokenManager.getUserId(),
                    notice = _uiState.value.notice.ifEmpty { null },
                    remarkGroupName = _uiState.value.remarkGroupName.ifEmpty { null },
                    remarkNickName = _uiState.value.remarkNickName.ifEmpty { null }
                )

                val response = groupApi.createGroup(request)

                // Success needs both a 200 code and a non-null body. A 200 reply without data is
                // treated as a failure.
                if (response.code == 200 && response.data != null) {
                    val groupId = response.data!!.id

                    // 🎯 创建成功后，同步群数据和群成员数据
                    groupRepository.syncGroups()
                    // Both syncs run before createSuccess is set, so observers reacting to success
                    // find the new group and its members already requested from local data.
                    groupRepository.syncGroupMembers(groupId)

                    _uiState.update { it.copy(
                        isLoading = false,
                        createSuccess = true,
                        createdGroupId = groupId
                    ) }
                } else {
                    // Uses the server message when present, otherwise a generic failure text.
                    // isLoading is cleared so the user can retry.
                    Log.e(TAG, "[创建群聊] 创建失败: ${response.message}")
                    _uiState.update { it.copy(
                        isLoading = false,
                        errorMessage = response.message ?: "创建失败"
                    ) }
                }
            } catch (e: Exception) {
                // Any thrown exception, including one from the sync calls, lands here and clears
                // isLoading so the submit guard reopens.
                Log.e(TAG, "[创建群聊] 创建异常", e)
                _uiState.update { it.copy(
                    isLoading = false,
                    errorMessage = "创建失败: ${e.message}"
                ) }
            }
        }
    }

    fun updateGroupName(name: String) {
        // The length is measured on the raw input before clamping. When it is within 18, any
        // existing error message is left unchanged rather than cleared.
        val isOverLimit = name.length > 18
        _uiState.update { it.copy(
            groupName = InputValidator.clamp(name, 18),
            errorMessage = if (isOverLimit) context.getString(R.string.error_group_name_max, 18) else it.errorMessage
        ) }
    }

    /**
     * Same pattern as updateGroupName, with a limit of 200 for the notice.
     */
    fun updateNotice(notice: String) {
        val isOverLimit = notice.length > 200
        _uiState.update { it.copy(
            notice = InputValidator.clamp(notice, 200),
            errorMessage = if (isOverLimit) context.getString(R.string.error_group_notice_max, 200) else it.errorMessage
        ) }
    }

    /**
     * Same pattern with an 18-character limit for the group remark.
     */
    fun updateRemarkGroupName(name: String) {
        val isOverLimit = name.length > 18
        _uiState.update { it.copy(
            remarkGroupName = InputValidator.clamp(name, 18),
            errorMessage = if (isOverLimit) context.getString(R.string.error_group_remark_max, 18) else it.errorMessage
        ) }
    }

    /**
     * Same pattern with an 18-character limit for the member nickname.
     */
    fun updateRemarkNickName(name: String) {
        val isOverLimit = name.length > 18
        _uiState.update { it.copy(
            remarkNickName = InputValidator.clamp(name, 18),
            errorMessage = if (isOverLimit) context.getString(R.string.error_group_nickname_max, 18) else it.errorMessage
        ) }
    }

    /**
     * 上传群头像
     *
     * @param context 上下文
     * @param uri 图片 URI
     */
    fun uploadGroupImage(context: Any, uri: Uri) {
        // isUploadingImage is set before the upload starts and cleared on every outcome below.
        viewModelScope.launch {
            // 设置上传中状态
            _uiState.update { it.copy(isUploadingImage = true) }

            try {
                val result = fileUploadManager.uploadImage(uri, true, 20)

                // The avatar prefers originUrl, then url. The thumbnail prefers thumbUrl, then
                // originUrl, then url. If only url is returned, both fields get it.
                result.onSuccess { uploadInfo ->
                    _uiState.update {
                        it.copy(
                            headImage = uploadInfo.originUrl ?: uploadInfo.url ?: "",
                            headImageThumb = uploadInfo.thumbUrl ?: uploadInfo.originUrl ?: uploadInfo.url ?: "",
                            isUploadingImage = false
                        )
                    }
                }.onFailure { exception ->
                    _uiState.update {
                        it.copy(
                            isUploadingImage = false,
                            errorMessage = "上传图片失败: ${exception.message}"
                        )
                    }
                }
            } catch (e: Exception) {
                // Covers exceptions thrown by uploadImage itself, as opposed to failures it
                // returns inside the Result.
                _uiState.update {
                    it.copy(
                        isUploadingImage = false,
                        errorMessage = "上传图片失败: ${e.message}"
                    )
                }
            }
        }
    }
}
