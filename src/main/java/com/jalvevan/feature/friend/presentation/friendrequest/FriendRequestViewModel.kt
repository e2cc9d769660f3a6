package com.jalvevan.feature.friend.presentation.friendrequest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendRequestViewModel @Inject constructor(
    private val friendRepository: FriendRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(FriendRequestUiState())
    val uiState: StateFlow<FriendRequestUiState> = _uiState.asStateFlow()

    private val currentUserId: Long?
        get() = tokenManager.getUserId()

    /**
     * Observation lasts until the ViewModel is cleared.
     */
    init {
        observeFriendRequests()
    }

    private fun observeFriendRequests() {
        viewModelScope.launch {
            // An emission that arrives before a user id is known is dropped, not kept, so the
            // lists only fill on a later emission.
            friendRepository.observeFriendRequests().collect { requests ->
                val userId = currentUserId ?: return@collect
                _uiState.update {
                    it.copy(
                        receivedRequests = requests.filter { req -> req.receiverId == userId },
                        sentRequests = requests.filter { req -> req.senderId == userId },
                        isRefreshing = false
                    )
                }
            }
        }
    }

    fun handleRequest(requestId: Long, accept: Boolean) {
        viewModelScope.launch {
            // The check and the add run with no suspension between them, so a repeat tap for the
            // same id returns before reaching the repository.
            if (_uiState.value.processingRequestIds.contains(requestId)) return@launch
            _uiState.update { it.copy(processingRequestIds = it.processingRequestIds + requestId) }

            when (val result = friendRepository.handleFriendRequest(requestId, accept)) {
                is Result.Success -> {
                    // syncData starts its own coroutine, so the id below is cleared before the
                    // sync ends; new lists arrive through the observer.
                    syncData()
                }
                is Result.Error -> {
                    _uiState.update { it.copy(error = result.message) }
                }
                else -> {}
            }
            // Runs after every result branch, so the row's busy state always ends.
            _uiState.update { it.copy(processingRequestIds = it.processingRequestIds - requestId) }
        }
    }

    fun recallRequest(requestId: Long) {
        viewModelScope.launch {
            if (_uiState.value.processingRequestIds.contains(requestId)) return@launch
            _uiState.update { it.copy(processingRequestIds = it.processingRequestIds + requestId) }

            when (val result = friendRepository.recallFriendRequest(requestId)) {
                is Result.Success -> {
                    // The row leaves sentRequests at once instead of waiting for a new emission.
                    _uiState.update { state ->
                        state.copy(
                            sentRequests = state.sentRequests.filter { it.id != requestId },
                            processingRequestIds = state.processingRequestIds - requestId
                        )
                    }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(processingRequestIds = it.processingRequestIds - requestId, error = result.message) }
                }
                else -> {}
            }
        }
    }

    fun syncData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            friendRepository.syncFriendRequests()
            _uiState.update { it.copy(isLoading = false) }
        }
    }
}
