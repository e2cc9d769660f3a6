/*
 * Loads, edits and saves the signed-in user's profile for an edit screen, exposing it as one
 * immutable state flow. Creating the ViewModel starts a fetch of the user's own info, which fills
 * the state. The setters and the avatar upload then change that state. Submitting validates the
 * nickname and signature and sends the whole state as an update request. On code 200 it stores the
 * basic fields in the token manager and signals a global user-info refresh. Failures from any step
 * appear as a message in the state, which the screen removes with clearMessage.
 */
package com.jalvevan.feature.profile.presentation.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.model.UserRequests
import com.jalvevan.core.network.model.UserResponse
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 个人信息编辑ViewModel
 */
@HiltViewModel
class ProfileEditViewModel @Inject constructor(
    private val userApi: UserApi,
    private val tokenManager: TokenManager,
    private val fileUploadManager: FileUploadManager,
    private val globalStateManager: GlobalStateManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * All writes go through update, which applies each lambda to the latest value, so concurrent
     * coroutines do not lose each other's field changes.
     */
    private val _uiState = MutableStateFlow(ProfileEditUiState())
    val uiState: StateFlow<ProfileEditUiState> = _uiState.asStateFlow()

    // 保存完整的用户信息
    private var fullUserInfo: UserResponse? = null

    /**
     * The fetch starts at construction, so every field holds its default until the response
     * arrives.
     */
    init {
        loadUserInfo()
    }

    /**
     * 从后端加载用户信息
     */
    private fun loadUserInfo() {
        viewModelScope.launch {
            try {
                val response = userApi.getSelfInfo()
                // A non-200 code or null data leaves the state untouched and sets no message; only
                // a thrown exception reports an error.
                if (response.code == 200 && response.data != null) {
                    val user = response.data!!
                    // 保存完整的用户信息
                    fullUserInfo = user

                    // 更新UI状态
                    _uiState.update {
                        // Nullable server fields become empty strings or 0 so the UI never handles
                        // null. For example, headImageThumb null and headImage "a.png" gives a
                        // thumb of "a.png".
                        it.copy(
                            id = user.id,
                            userName = user.userName,
                            nickName = user.nickName,
                            headImage = user.headImage ?: "",
                            headImageThumb = user.headImageThumb ?: user.headImage ?: "",
                            sex = user.sex ?: 0,
                            signature = user.signature ?: "",
                            phone = user.phone ?: "",
                            email = user.email ?: "",
                            companyName = user.companyName ?: "",
                            // 保留其他字段
                            type = user.type,
                            isBanned = user.isBanned,
                            reason = user.reason,
                            isManualApprove = user.isManualApprove,
                            isAudioTip = user.isAudioTip,
                            status = user.status,
                            authStatus = user.authStatus,
                            online = user.online
                        )
                    }
                }
            } catch (e: Exception) {
                // If the exception has no message, the text ends in "null".
                _uiState.update { it.copy(message = "加载用户信息失败: ${e.message}") }
            }
        }
    }

    /**
     * 清除消息
     */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    /**
     * 提交修改
     */
    fun submitProfile() {
        // The state is captured before launching, so edits made while the request runs are neither
        // sent nor saved locally.
        val currentState = _uiState.value

        // Validation happens synchronously and returns before any coroutine starts, so isLoading
        // is never set for rejected input.
        if (!InputValidator.isWithinTrimmedRange(currentState.nickName, minLength = 1, maxLength = 10)) {
            _uiState.update {
                it.copy(message = context.getString(R.string.error_profile_nickname_range, 1, 10))
            }
            return
        }
        // The limit of 64 matches the one updateSignature enforces while typing.
        if (!InputValidator.isWithinTrimmedMax(currentState.signature, maxLength = 64)) {
            _uiState.update {
                it.copy(message = context.getString(R.string.error_profile_signature_max, 64))
            }
            return
        }

        viewModelScope.launch {
            // The loading flag is cleared on every exit of the try: success, error code or
            // exception.
            _uiState.update { it.copy(isLoading = true) }

            // The request uses ifEmpty to turn the empty strings from loading back into null, so
            // unset fields go out as null instead of "".
            try {
                // 构建更新用户信息请求
                val request = UserRequests.UpdateUserRequest(
                    id = currentState.id,
                    userName = currentState.userName,
                    nickName = currentState.nickName,
                    headImage = currentState.headImage.ifEmpty { null },
                    headImageThumb = currentState.headImageThumb.ifEmpty { null },
                    sex = currentState.sex,
                    signature = currentState.signature.ifEmpty { null },
                    phone = currentState.phone.ifEmpty { null },
                    email = currentState.email.ifEmpty { null },
                    companyName = currentState.companyName.ifEmpty { null },
                    type = currentState.type,
                    isBanned = currentState.isBanned,
                    reason = currentState.reason,
                    isManualApprove = currentState.isManualApprove,
                    isAudioTip = currentState.isAudioTip,
                    status = currentState.status,
                    authStatus = currentState.authStatus,
                    online = currentState.online
                )

                // The request resends the loaded type, ban, status and auth fields unchanged
                // alongside the edited ones.
                val response = userApi.updateUser(request)

                // The local user info is written only after the server accepts the change.
                if (response.code == 200) {
                    // 更新本地用户信息
                    tokenManager.saveUserInfo(
                        userId = currentState.id,
                        userName = currentState.userName,
                        nickName = currentState.nickName,
                        headImage = currentState.headImage.ifEmpty { null }
                    )

                    // 通知刷新用户信息
                    globalStateManager.notifyRefreshUserInfo()

                    // saveSuccess is set here and never reset in this class.
                    _uiState.update {
                        it.copy(isLoading = false, saveSuccess = true)
                    }
                } else {
                    _uiState.update {
                        // The server's message is shown when present, otherwise a generic failure
                        // text.
                        it.copy(isLoading = false, message = response.message ?: "修改失败")
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(isLoading = false, message = "修改失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 更新昵称
     */
    fun updateNickName(value: String) {
        // The warning appears only when the raw input exceeds 10 characters. Otherwise the
        // previous message is kept rather than cleared, so an earlier warning stays until
        // clearMessage. The stored value is passed through clamp with a limit of 10.
        _uiState.update {
            it.copy(
                nickName = InputValidator.clamp(value, 10),
                message = if (value.length > 10) {
                    context.getString(R.string.input_rule_max_chars, 10)
                } else {
                    it.message
                }
            )
        }
    }

    /**
     * 更新性别
     */
    fun updateSex(sex: Int) {
        // The value is stored as given, with no range check.
        _uiState.update { it.copy(sex = sex) }
    }

    /**
     * 更新个性签名
     */
    fun updateSignature(value: String) {
        // This follows the same pattern as updateNickName with a limit of 64: warn only on longer
        // raw input, otherwise keep the existing message.
        _uiState.update {
            it.copy(
                signature = InputValidator.clamp(value, 64),
                message = if (value.length > 64) {
                    context.getString(R.string.error_profile_signature_max, 64)
                } else {
                    it.message
                }
            )
        }
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(context: Any, uri: Uri) {
        viewModelScope.launch {
            // This flag is separate from isLoading, so an upload and a profile save can be in
            // progress at the same time.
            _uiState.update { it.copy(isUploadingAvatar = true) }

            try {
                // The result is a Result. Failures reported inside it go to onFailure, while
                // exceptions thrown by the call itself reach the catch below.
                val uploadResult = fileUploadManager.uploadImage(uri, true, 20)

                uploadResult.onSuccess { response ->
                    _uiState.update {
                        // New URLs change only the local state; the server profile gets them only
                        // on the next submitProfile. The full image prefers originUrl over url,
                        // and the thumb prefers thumbUrl, then originUrl, then url. For example,
                        // thumbUrl null and originUrl "o" set both fields to "o".
                        it.copy(
                            headImage = response.originUrl ?: response.url ?: "",
                            headImageThumb = response.thumbUrl ?: response.originUrl ?: response.url ?: "",
                            isUploadingAvatar = false
                        )
                    }
                }

                // The upload flag is cleared here too, so a failed upload does not leave the
                // spinner state set.
                uploadResult.onFailure { error ->
                    _uiState.update {
                        it.copy(
                            isUploadingAvatar = false,
                            message = "上传头像失败: ${error.message}"
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isUploadingAvatar = false,
                        message = "上传头像失败: ${e.message}"
                    )
                }
            }
        }
    }
}
