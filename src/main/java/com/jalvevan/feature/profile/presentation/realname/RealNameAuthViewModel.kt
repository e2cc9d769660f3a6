/*
 * Holds the state of a real-name identity check screen and drives it through one
 * `MutableStateFlow` of `RealNameAuthUiState`. `loadAuthInfo` fills both the read-only display
 * fields and the editable form fields from the repository. The input methods and the two upload
 * methods change only the form fields. `submit` checks the form, sends it, and on success calls
 * `loadAuthInfo` again so the screen shows the server's new status. Every message is written to
 * the single `message` field and stays there until `clearMessage` resets it.
 */
package com.jalvevan.feature.profile.presentation.realname

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.feature.profile.data.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RealNameAuthViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val fileUploadManager: FileUploadManager
) : ViewModel() {

    /**
     * Every change goes through `update` with `copy`, so each write replaces the whole immutable
     * state object rather than changing fields in place.
     */
    private val _uiState = MutableStateFlow(RealNameAuthUiState())
    val uiState: StateFlow<RealNameAuthUiState> = _uiState.asStateFlow()

    fun loadAuthInfo() {
        viewModelScope.launch {
            try {
                val result = profileRepository.getRealNameAuthInfo()
                // A null result means there is no record yet, so only the empty form is shown. A
                // record with `authStatus` 0 also opens the form. The form is pre-filled with the
                // stored name, number and photos, so a new attempt starts from the previous
                // values.
                result?.let { info ->
                    _uiState.update {
                        it.copy(
                            authStatus = info.authStatus,
                            realName = info.realName ?: "",
                            idCardNumber = info.idCardNumber ?: "",
                            authTime = info.authTime,
                            auditTime = info.auditTime,
                            failReason = info.failReason,
                            showForm = info.authStatus == 0,
                            formRealName = info.realName ?: "",
                            formIdCardNumber = info.idCardNumber ?: "",
                            formIdCardFront = info.idCardFront,
                            formIdCardBack = info.idCardBack
                        )
                    }
                } ?: run {
                    _uiState.update { it.copy(showForm = true) }
                }
            } catch (e: Exception) {
                // On failure the form is still shown, so the user can enter data even when the
                // stored record could not be read.
                _uiState.update { it.copy(showForm = true, message = "加载认证信息失败") }
            }
        }
    }

    fun showForm() {
        _uiState.update { it.copy(showForm = true) }
    }

    fun updateRealName(name: String) {
        // The name is passed through `InputValidator.clamp` with a limit of 50 before it is
        // stored. The ID number on the next method uses a limit of 18, the length of the longest
        // form the `submit` pattern accepts.
        _uiState.update { it.copy(formRealName = InputValidator.clamp(name, 50)) }
    }

    fun updateIdCardNumber(number: String) {
        _uiState.update { it.copy(formIdCardNumber = InputValidator.clamp(number, 18)) }
    }

    fun uploadFrontImage(context: Context, uri: Uri) {
        viewModelScope.launch {
            // The same `isLoading` flag is used for uploads and for `submit`.
            _uiState.update { it.copy(isLoading = true) }
            try {
                val result = fileUploadManager.uploadImage(uri, true)
                if (result.isSuccess) {
                    val uploadResult = result.getOrNull()
                    _uiState.update {
                        it.copy(
                            formIdCardFront = uploadResult?.originUrl ?: uploadResult?.url,
                            isLoading = false
                        )
                    }
                } else {
                    _uiState.update { it.copy(isLoading = false, message = "上传失败") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "上传失败: ${e.message}") }
            }
        }
    }

    fun uploadBackImage(context: Context, uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Same flow as the front image, but the result goes into `formIdCardBack`.
                val result = fileUploadManager.uploadImage(uri, true)
                if (result.isSuccess) {
                    val uploadResult = result.getOrNull()
                    _uiState.update {
                        it.copy(
                            formIdCardBack = uploadResult?.originUrl ?: uploadResult?.url,
                            isLoading = false
                        )
                    }
                } else {
                    _uiState.update { it.copy(isLoading = false, message = "上传失败") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "上传失败: ${e.message}") }
            }
        }
    }

    fun clearFrontImage() {
        _uiState.update { it.copy(formIdCardFront = null) }
    }

    fun clearBackImage() {
        _uiState.update { it.copy(formIdCardBack = null) }
    }

    fun submit() {
        // Only this snapshot is used for the checks and for the request, so edits made while the
        // request runs are not sent.
        val state = _uiState.value
        // The checks run in a fixed order. The first failing check sets its message and returns
        // before any network call.
        if (state.formRealName.isBlank()) {
            _uiState.update { it.copy(message = "请输入真实姓名") }
            return
        }
        if (state.formIdCardNumber.isBlank()) {
            _uiState.update { it.copy(message = "请输入身份证号码") }
            return
        }
        // 身份证号简单校验
        if (!state.formIdCardNumber.matches(Regex("(^\\d{15}\$)|(^\\d{18}\$)|(^\\d{17}(\\d|X|x)\$)"))) {
            _uiState.update { it.copy(message = "身份证号码格式不正确") }
            return
        }
        if (state.formIdCardFront.isNullOrEmpty()) {
            _uiState.update { it.copy(message = "请上传身份证正面照片") }
            return
        }
        if (state.formIdCardBack.isNullOrEmpty()) {
            _uiState.update { it.copy(message = "请上传身份证反面照片") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                val result = profileRepository.submitRealNameAuth(
                    realName = state.formRealName,
                    idCardNumber = state.formIdCardNumber,
                    idCardFront = state.formIdCardFront!!,
                    idCardBack = state.formIdCardBack!!
                )
                // Any result that is not `Success` is treated as a plain failure, with no detail
                // passed on.
                if (result is com.jalvevan.core.common.result.Result.Success) {
                    _uiState.update { it.copy(showForm = false, isLoading = false, message = "提交成功，请等待审核") }
                    // The refetch sets `showForm` from the returned status. If the server still
                    // reports status 0, the form opens again.
                    loadAuthInfo()
                } else {
                    _uiState.update { it.copy(isLoading = false, message = "提交失败") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, message = "提交失败: ${e.message}") }
            }
        }
    }

    fun clearMessage() {
        // A `StateFlow` does not emit a value equal to the current one, so the message must be
        // reset here before the same text can be shown again.
        _uiState.update { it.copy(message = null) }
    }
}
