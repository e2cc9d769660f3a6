/*
 * Drives a friend-request screen: it loads the target user's name and avatar, keeps the editable
 * request message, and sends the request. Every change replaces the whole state through
 * _uiState.update with a copy, and the screen observes uiState. loadUserInfo only writes a default
 * message naming the current user if the message is still blank, so text typed before the load
 * finishes is kept. sendApply reads the message at send time and records either success, including
 * whether the request was approved at once, or an error text that clearError later resets.
 */
package com.jalvevan.feature.friend.presentation.apply

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.model.friend.SendFriendRequest
import com.jalvevan.core.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendApplyViewModel @Inject constructor(
    private val friendApi: FriendApi,
    private val tokenManager: TokenManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    companion object {
        private const val REQUEST_STATUS_PENDING = 1

        private const val REQUEST_STATUS_APPROVED = 2
    }
    private val _uiState = MutableStateFlow(FriendApplyUiState())
    val uiState: StateFlow<FriendApplyUiState> = _uiState.asStateFlow()

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

     fun loadUserInfo(userId: Long) {
        viewModelScope.launch {
            try {
                val response = friendApi.findUser(userId)
                // A non-200 code or missing data leaves the state untouched, and no error is shown
                // for it.
                if (response.code == 200 && response.data != null) {
                    val user = response.data!!

                    // Blank names fall through: a nickname of "  " trims to empty, so the user
                    // name is tried next, then the unknown string.
                    val selfName = tokenManager.getNickName()?.trim()?.takeIf { it.isNotEmpty() }
                        ?: tokenManager.getUserName()?.trim()?.takeIf { it.isNotEmpty() }
                        ?: context.getString(R.string.unknown)
                    val template = context.getString(R.string.friend_apply_default_msg, selfName)

                    _uiState.update { currentState ->
                        currentState.copy(
                            nickName = user.nickName ?: user.userName ?: context.getString(R.string.unknown),
                            headImage = user.headImage ?: "",
                            applyMessage = if (currentState.applyMessage.isBlank()) template else currentState.applyMessage
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = context.getString(R.string.profile_load_failed)) }
            }
        }
    }

    fun sendApply(userId: Long) {
        viewModelScope.launch {
            // Loading is set before the call, and each branch below resets it.
            _uiState.update { it.copy(isLoading = true) }

            try {
                // Only an empty string becomes null; a message of spaces is still sent as is.
                val msg: String? = _uiState.value.applyMessage.ifEmpty { null }

                val req: SendFriendRequest = SendFriendRequest(userId,msg)
                val response = friendApi.sendFriendRequest(req)
                if (response.code == 200 && response.data != null) {
                    val resp = response.data!!
                    // Only status 2 counts as direct approval; any other status, pending included,
                    // is reported as a sent request.
                    val accepted = resp.status == REQUEST_STATUS_APPROVED
                    val successMsg = if (accepted) context.getString(R.string.success_friend_accepted) else context.getString(R.string.success_apply_sent)
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            applySuccess = true,
                            isDirectApproved = accepted,
                            successMessage = successMsg
                        )
                    }
                } else {
                    // A server rejection shows the server's own message, or the generic
                    // send-failed text if it has none.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = response.message
                                ?: context.getString(R.string.error_send_failed)
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                          errorMessage = context.getString(R.string.error_send_failed)
                    )
                }
            }
        }
    }

    fun updateApplyMessage(message: String) {
        // Each edit passes through InputValidator.clamp with a limit of 100, so the state holds
        // the clamped text rather than the raw input.
        _uiState.update { it.copy(applyMessage = InputValidator.clamp(message, 100)) }
    }
}
