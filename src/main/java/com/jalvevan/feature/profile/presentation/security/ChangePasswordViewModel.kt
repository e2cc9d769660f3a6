/*
 * Drives the change-password form through one StateFlow of ChangePasswordUiState. Each field
 * setter stores its input passed through InputValidator.clamp with 18, then recomputes isValid.
 * changePassword rechecks the same three rules before it calls the repository in the view model
 * scope. The outcome is written back as the loading, success and message fields, and clearMessage
 * empties the message.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.feature.profile.data.ProfileRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 修改密码 ViewModel */
@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val profileRepository: ProfileRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChangePasswordUiState())
    val uiState: StateFlow<ChangePasswordUiState> = _uiState.asStateFlow()

    /**
     * All three setters follow the same order: store the field, then revalidate, so isValid always
     * reflects the latest fields.
     */
    fun updateOldPassword(value: String) {
        _uiState.update { it.copy(oldPassword = InputValidator.clamp(value, 18)) }
        validateForm()
    }

    fun updateNewPassword(value: String) {
        _uiState.update { it.copy(newPassword = InputValidator.clamp(value, 18)) }
        validateForm()
    }

    fun updateConfirmPassword(value: String) {
        _uiState.update { it.copy(confirmPassword = InputValidator.clamp(value, 18)) }
        validateForm()
    }

    private fun validateForm() {
        // Rule: the old password is non-empty, the new one has at least 6 characters, and the
        // confirmation equals the new one. For example, old "x" with new and confirm "abc123" is
        // valid, while new "abc12" is not.
        val state = _uiState.value
        _uiState.update {
            it.copy(
                isValid = state.oldPassword.isNotEmpty() &&
                        state.newPassword.length >= 6 &&
                        state.newPassword == state.confirmPassword
            )
        }
    }

    fun changePassword() {
        // Works from one snapshot. The checks mirror validateForm in the same order, so only the
        // first failing rule sets its message and no request is sent.
        val state = _uiState.value
        if (state.oldPassword.isEmpty()) {
            _uiState.update { it.copy(message = "请输入原密码") }
            return
        }
        if (state.newPassword.length < 6) {
            _uiState.update { it.copy(message = "新密码至少6位") }
            return
        }
        if (state.newPassword != state.confirmPassword) {
            _uiState.update { it.copy(message = "两次输入的密码不一致") }
            return
        }

        viewModelScope.launch {
            // isLoading is set inside the coroutine. The Success and Error branches and the catch
            // block each reset it to false.
            _uiState.update { it.copy(isLoading = true) }
            try {
                val result = profileRepository.changePassword(
                    state.oldPassword,
                    state.newPassword,
                    state.confirmPassword
                )
                when (result) {
                    is Result.Success -> {
                        _uiState.update {
                            it.copy(isLoading = false, isSuccess = true, message = "密码修改成功")
                        }
                    }
                    is Result.Error -> {
                        _uiState.update {
                            // Falls back to a generic failure text when the error carries no
                            // exception or no message.
                            it.copy(isLoading = false, message = result.exception?.message ?: "修改失败")
                        }
                    }
                    is Result.Loading -> { }
                }
            } catch (e: Exception) {
                // An exception thrown by the repository call ends loading and shows its message,
                // or the same fallback text.
                _uiState.update {
                    it.copy(isLoading = false, message = e.message ?: "修改失败")
                }
            }
        }
    }

    fun clearMessage() {
        // Only the message is reset; the fields and isSuccess keep their values.
        _uiState.update { it.copy(message = null) }
    }
}
