/*
 * Keeps the friend-remark screen state in one StateFlow. loadFriend fills the nickname and remark
 * from FriendRepository, updateRemark records edits, and submit saves the remark and reports the
 * result. Each change uses update with copy, so fields not named keep their values. Messages stay
 * in state until clearMessage.
 */
package com.jalvevan.feature.friend.presentation.remark

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.domain.repository.FriendRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendRemarkViewModel @Inject constructor(
    private val friendRepository: FriendRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FriendRemarkUiState())
    val uiState: StateFlow<FriendRemarkUiState> = _uiState.asStateFlow()

    /** 清除提示信息 */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    /** 加载好友信息 */
    fun loadFriend(friendId: Long) {
        viewModelScope.launch {
            val friend = friendRepository.getFriendById(friendId)
            // If no friend is found, the state is left unchanged and no message is shown. A null
            // remark appears as an empty field.
            if (friend != null) {
                _uiState.update {
                    it.copy(
                        nickName = friend.nickName,
                        remarkNickName = friend.remarkNickName ?: "",
                    )
                }
            }
        }
    }

    /** 提交备注修改 */
    fun submit(friendId: Long) {
        // The 32-character rule is checked again here. If it fails, only the message is set and no
        // save starts.
        if (!InputValidator.isWithinTrimmedMax(_uiState.value.remarkNickName, 32)) {
            _uiState.update { it.copy(message = context.getString(R.string.input_rule_max_chars, 32)) }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // An empty remark is saved as null. A string of spaces is not empty, so it is passed
            // on unchanged.
            val remark = _uiState.value.remarkNickName.ifEmpty { null }
            val result = friendRepository.updateRemark(friendId, remark)
            // Both branches reset isLoading. A failure leaves success as it was.
            if (result.isSuccess) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        success = true,
                        message = context.getString(R.string.success_modify),
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = context.getString(R.string.error_modify_failed),
                    )
                }
            }
        }
    }

    /** 更新备注昵称（备注昵称允许为空） */
    fun updateRemark(remark: String) {
        // Overflow is judged on the raw input before clamping. A 35-character paste sets the limit
        // message and stores the result of clamp(remark, 32).
        val overflow = remark.length > 32
        _uiState.update {
            it.copy(
                remarkNickName = InputValidator.clamp(remark, 32),
                message = if (overflow) context.getString(R.string.input_rule_max_chars, 32) else it.message,
            )
        }
    }

}
